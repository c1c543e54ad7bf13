/*
 * Ten dimension identifiers held as int constants, with the fields listed alphabetically rather
 * than in value order.
 */
package net.i2p.android.ext.floatingactionbutton;

public final class R$dimen
{

    public static final int dimenEight = 0x7f0700ae;
    public static final int dimenFive = 0x7f0700ab;
    public static final int dimenFour = 0x7f0700aa;
    public static final int dimenNine = 0x7f0700af;
    public static final int dimenOne = 0x7f0700a6;
    public static final int dimenSeven = 0x7f0700ad;
    public static final int dimenSix = 0x7f0700ac;
    public static final int dimenThree = 0x7f0700a9;
    public static final int dimenTwo = 0x7f0700a7;
    /**
     * dimenZero has the lowest value and dimenNine the highest, and the number word in each name
     * matches that value's rank among the ten.
     */
    public static final int dimenZero = 0x7f0700a5;

    public R$dimen()
    {
    }
}
