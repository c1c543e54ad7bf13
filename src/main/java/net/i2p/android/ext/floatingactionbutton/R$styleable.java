/*
 * Groups attribute identifiers into three int arrays and names positions within them as index
 * constants, so callers can read entries by name rather than by number.
 */
package net.i2p.android.ext.floatingactionbutton;

public final class R$styleable
{

    /**
     * Has 24 entries, so every index constant below (0 to 14) is in range for it.
     */
    public static final int attrsMain[] = {
        0x101000e, 0x7f040056, 0x7f040057, 0x7f04006b, 0x7f040133, 0x7f04013f, 0x7f04015a, 0x7f04015b, 0x7f040161, 0x7f040162, 
        0x7f040163, 0x7f040165, 0x7f040169, 0x7f04016a, 0x7f04016b, 0x7f0401a0, 0x7f0401aa, 0x7f04025d, 0x7f0402af, 0x7f0402c4, 
        0x7f0402d3, 0x7f0402d6, 0x7f0402e1, 0x7f040392
    };
    /**
     * Has 8 entries, so only indexes 0 to 7 address it.
     */
    public static final int attrsSecondary[] = {
        0x7f04015c, 0x7f04015d, 0x7f04015e, 0x7f04015f, 0x7f040160, 0x7f040164, 0x7f040166, 0x7f040167
    };
    /**
     * Has one entry, reachable only through index 0.
     */
    public static final int attrsSingle[] = {
        0x7f040168
    };
    public static final int indexEight = 8;
    public static final int indexEleven = 11;
    public static final int indexFive = 5;
    public static final int indexFour = 4;
    public static final int indexFourteen = 14;
    public static final int indexNine = 9;
    public static final int indexOne = 1;
    public static final int indexSeven = 7;
    public static final int indexSix = 6;
    public static final int indexTen = 10;
    public static final int indexThirteen = 13;
    public static final int indexThree = 3;
    public static final int indexTwelve = 12;
    public static final int indexTwo = 2;
    public static final int indexZero = 0;
    /**
     * Has the same value as indexZero, so both names read the first slot of whichever array they
     * are used with.
     */
    public static final int indexZeroAlt = 0;

    public R$styleable()
    {
    }
}
