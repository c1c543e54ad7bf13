/*
 * Two drawable identifiers as int constants, where drawableSecond is one above drawableFirst.
 */
package net.i2p.android.ext.floatingactionbutton;

public final class R$drawable
{

    public static final int drawableFirst = 0x7f0800b3;
    public static final int drawableSecond = 0x7f0800b4;

    public R$drawable()
    {
    }
}
