/*
 * Maps four platform codes, 0 to 3, to display names decoded by index from StringDecoder.
 */
package health.step.walk.statistics.constant;

import app.text.codec.StringDecoder;

/**
 * 平台 类型
 */

public class PlatformType {

    public static final int NATIVE = 0;
    public static final int BANNER = 1;
    public static final int FULL = 2;
    public static final int NATIVE_FULL = 3;

    /**
     * Checks p against each code in turn. Any other value, such as -1 or 4, gets the name at index
     * 35 instead of an error.
     */
    public static String getName(int p) {
        if (p == NATIVE) {
            return StringDecoder.decode(31);
        } else if (p == BANNER) {
            return StringDecoder.decode(32);
        } else if (p == FULL) {
            return StringDecoder.decode(33);
        } else if (p == NATIVE_FULL) {
            return StringDecoder.decode(34);
        } else {
            return StringDecoder.decode(35);
        }
    }

}
