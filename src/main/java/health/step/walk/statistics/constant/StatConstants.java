/*
 * Gathers shared-preference file and key names, time spans and decoded config strings for the
 * statistics code. Plain fields are filled by index from StringDecoder when StatConstants loads.
 * The two nested classes have their own static blocks, which run only when one of their fields is
 * first used.
 */
package health.step.walk.statistics.constant;

import app.text.codec.StringDecoder;

public class StatConstants {

    //share Preference
    public static final String DEFAULT_SHAREPREFERENCES_FILE = StringDecoder.decode(111);

    /**
     * Key strings decoded from indices 112 to 123, one per field in declaration order.
     */
    public static final String FRIST_TIME_RESULT_1 = StringDecoder.decode(112);

    public static final String FRIST_TIME_RESULT_2 = StringDecoder.decode(113);

    public static final String RATE_DIALOG_SHOWN_TIMES = StringDecoder.decode(114);

    public static final String RATE_DIALOG_LAST_SHOWN_TIME = StringDecoder.decode(115);

    public static final String RATE_DIALOG_IS_GOTO_GP = StringDecoder.decode(116);


    public static final String CURRENT_DAY = StringDecoder.decode(117);

    public static final String OPEN_APP_CNT_PER_DAY = StringDecoder.decode(118);

    public static final String UPDATE_IP_VALUE_TIME = StringDecoder.decode(119);

    public static final String AD_IP_VALUE = StringDecoder.decode(120);

    public static final String AD_IP_COUNTRY_VALUE = StringDecoder.decode(121);

    public static final String AD_IP_CITY_VALUE = StringDecoder.decode(122);

    public static final String AD_DEEP_VALUE = StringDecoder.decode(123);

    /**
     * Unlike the fields above, these String and long fields are not final, so any code can
     * reassign them at runtime.
     */
    public static String TARGET_TIME_8_HOUR = StringDecoder.decode(124);
    public static String TARGET_TIME_1_HOUR = StringDecoder.decode(125);

    /**
     * 1000 * 60 * 60 is computed in int arithmetic and gives 3,600,000 ms, well inside int range
     * before it widens to long.
     */
    public static long TIME_1_HOUR = 1000 * 60 * 60;

    public static long TIME_8_HOUR = 1000 * 60 * 60 * 24;

    public static String CAL_START = StringDecoder.decode(126);

    public static String NT_START = StringDecoder.decode(127);


    /**
     * DAY_MILLIS is 24 * 3,600,000 = 86,400,000 ms. Because HOUR_MILLIS is a long, the product is
     * computed in long.
     */
    public static final long HOUR_MILLIS = 3600000;
    public static final long DAY_MILLIS = 24 * HOUR_MILLIS;

    public static final class StringTable {
        /**
         * Filled from index 98 by the static block below, on the first access to StringTable.
         */
        public static String rawValue;

        static {
            // only rawValue is kept; the other lookups run for their side effects
            StringDecoder.decode(88);
            StringDecoder.decode(89);
            StringDecoder.decode(90);
            StringDecoder.decode(91);
            StringDecoder.decode(92);
            StringDecoder.decode(93);
            StringDecoder.decode(94);
            StringDecoder.decode(95);
            StringDecoder.decode(96);
            StringDecoder.decode(97);
            rawValue = StringDecoder.decode(98);
            StringDecoder.decode(99);
        }
    }

    /**
     * Five keys decoded at indices 71 and 73 to 76. As in StringTable, indices 62 to 70 and 72 are
     * decoded but their results are dropped.
     */
    public static final class ConfigStrings {
        public static String firstKey;
        public static String secondKey;
        public static String thirdKey;
        public static String fourthKey;
        public static String fifthKey;

        static {
            StringDecoder.decode(62);
            StringDecoder.decode(63);
            StringDecoder.decode(64);
            StringDecoder.decode(65);
            StringDecoder.decode(66);
            StringDecoder.decode(67);
            StringDecoder.decode(68);
            StringDecoder.decode(69);
            StringDecoder.decode(70);
            firstKey = StringDecoder.decode(71);
            StringDecoder.decode(72);
            secondKey = StringDecoder.decode(73);
            thirdKey = StringDecoder.decode(74);
            fourthKey = StringDecoder.decode(75);
            fifthKey = StringDecoder.decode(76);
        }
    }
}
