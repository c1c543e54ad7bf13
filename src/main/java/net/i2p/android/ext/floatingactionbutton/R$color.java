/*
 * Three color identifiers held as int constants, so callers can use names instead of raw numbers.
 */
package net.i2p.android.ext.floatingactionbutton;

public final class R$color
{

    public static final int colorFirst = 0x7f060101;
    public static final int colorSecond = 0x7f060102;
    public static final int colorThird = 0x7f060103;

    public R$color()
    {
    }
}
