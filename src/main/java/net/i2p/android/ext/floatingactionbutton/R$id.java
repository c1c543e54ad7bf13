/*
 * Two view identifier constants with consecutive values, idFirst then idSecond.
 */
package net.i2p.android.ext.floatingactionbutton;

public final class R$id
{

    public static final int idFirst = 0x7f09018a;
    public static final int idSecond = 0x7f09018b;

    public R$id()
    {
    }
}
