/*
 * Names the scenes where ads appear and sorts activity names into scene groups. The S_ strings are
 * decoded once at class load. Every check method instead decodes its comparison strings again on
 * each call and compares them with String.equals.
 */
package health.step.walk.statistics.constant;

import app.text.codec.StringDecoder;

public class SenseName {

    public static final String S_APP = StringDecoder.decode(49);
    public static final String S_UNLOCK = StringDecoder.decode(50);
    public static final String S_NETWORK = StringDecoder.decode(51);
    public static final String S_BATTERY = StringDecoder.decode(52);
    public static final String S_HOME_PC = StringDecoder.decode(53);
    public static final String S_HOME_DW = StringDecoder.decode(54);
    public static final String S_CALL = StringDecoder.decode(55);
    public static final String S_UAC = StringDecoder.decode(56);
    public static final String S_CHARGE = StringDecoder.decode(57);
    public static final String S_LOCK = StringDecoder.decode(58);
    public static final String S_NEWS = StringDecoder.decode(59);
    public static final String S_CLOSE = StringDecoder.decode(60);
    public static final String S_DIALOG = StringDecoder.decode(61);

    /**
     * Returns true if name matches any of nine decoded names, indices 38 to 46, checked left to
     * right and stopping at the first match. A null name throws NullPointerException, because
     * equals is called on it.
     */
    public static boolean isSenseActivity(String name) {
        return name.equals(StringDecoder.decode(38))
                || name.equals(StringDecoder.decode(39))
                || name.equals(StringDecoder.decode(40))
                || name.equals(StringDecoder.decode(41))
                || name.equals(StringDecoder.decode(42))
                || name.equals(StringDecoder.decode(43))
                || name.equals(StringDecoder.decode(44))
                || name.equals(StringDecoder.decode(45))
                || name.equals(StringDecoder.decode(46));

    }

    /**
     * The CL group has two names, indices 36 and 37. The UAC and sense-close checks below each
     * match a single name, at 48 and 47.
     */
    public static boolean isCLActivity(String name) {
        return name.equals(StringDecoder.decode(36)) || name.equals(StringDecoder.decode(37));
    }

    public static boolean isUACActivity(String name) {
        return name.equals(StringDecoder.decode(48));
    }

    public static boolean isSenseCloseActivity(String name) {
        return name.equals(StringDecoder.decode(47));
    }


}
