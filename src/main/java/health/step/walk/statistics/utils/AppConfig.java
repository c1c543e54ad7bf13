/*
 * Holds app-wide configuration for the statistics module: a large set of public static strings
 * filled from StringDecoder when the class loads, a few numeric statics, and a lazily created
 * singleton that reads and writes typed values in a SharedPreferences file. The singleton gets its
 * Context from StatManager, so StatManager must already hold a context before getInstance or any
 * accessor is first called. Every getter calls ensurePreferences before reading. Every setter
 * writes the same value under two decoded keys, first in the background with apply and then
 * synchronously with commit. The static helpers turn the stored first-open time into a day count
 * and compare dates by calendar day.
 */
package health.step.walk.statistics.utils;

import app.text.codec.StringDecoder;

import app.device.DeviceInfo;

import android.content.Context;
import android.content.SharedPreferences;

import health.step.walk.statistics.api.StatManager;
import health.step.walk.statistics.repository.beans.SenseStatus;

import java.util.Calendar;
import java.util.Date;
import java.util.Map;

public class AppConfig {

    /**
     * Shared static map that starts as null; anything that assigns or mutates it does so without
     * locking, so readers must handle both null and concurrent changes.
     */
    public static Map<String, SenseStatus> senseConfig;

    /**
     * Decoded once during class initialization; these final constants then stay fixed for the life
     * of the process.
     */
    public static final String TRANSLATE_LEARN_CALL = StringDecoder.decode(486);
    public static final String TRANSLATE_LEARN_TOUCH = StringDecoder.decode(487);
    public static final String TRANSLATE_LEARN_NETWORK = StringDecoder.decode(488);

    public static final String SETTING = StringDecoder.decode(489);
    public static final String CONFIG = StringDecoder.decode(490);

    public static final String APP_INIT_TIME = StringDecoder.decode(491);
    public static final String SW_INIT_TIME = StringDecoder.decode(492);
    public static final String WEB_INIT_TIME = StringDecoder.decode(493);
    public static final String SYS_REAL_TIME = StringDecoder.decode(494);
    public static final String WEB_CURRENT_TIME = StringDecoder.decode(495);

    public static final String INIT_VERSION = StringDecoder.decode(496);
    public static final String LAST_VERSION = StringDecoder.decode(497);

    public static final String VIBRATOR_STATUS = StringDecoder.decode(498);
    public static final String SOUND_STATUS = StringDecoder.decode(499);
    public static final String NOTI_STATUS = StringDecoder.decode(500);

    public static final String ATTR_LAST_DATE = StringDecoder.decode(501);

    public static final String LAST_LATITUE = StringDecoder.decode(502);
    public static final String LAST_LONGITUDE = StringDecoder.decode(503);

    public static final String LOCATION_UPDATETIME = StringDecoder.decode(504);
    public static final String WEATHER_UPDATETIME = StringDecoder.decode(505);
    public static final String SUB_UPDATETIME = StringDecoder.decode(506);
    public static final String SUB_STATUS = StringDecoder.decode(507);
    public static final String COUNTRY_CODE = StringDecoder.decode(508);
    public static final String LANG_CODE = StringDecoder.decode(509);
    public static final String CONFIG_REQUEST_TIME = StringDecoder.decode(510);
    public static final String FIRST_K = StringDecoder.decode(511);
    public static final String FIRST_G = StringDecoder.decode(512);
    public static final String E_CODE = StringDecoder.decode(513);
    public static final String E_VALUE = StringDecoder.decode(514);
    /**
     * Guards only the creation of the singleton in getInstance.
     */
    private static final Object LOCK = new Object();
    /**
     * From here on the public statics are not final, so any caller can reassign them at runtime;
     * the values given here are only starting values, with no volatile or locking around later
     * changes.
     */
    public static int google_use_black_list = 0;
    public static String wx_config = StringDecoder.decode(515);
    public static String dk_config = StringDecoder.decode(516);
    public static String ql_config = StringDecoder.decode(517);
    public static String hs_config = StringDecoder.decode(518);
    public static String ce_config = StringDecoder.decode(519);
    public static String sd_config = StringDecoder.decode(520);
    public static String uac_config = StringDecoder.decode(521);
    public static String ls_config = StringDecoder.decode(522);
    public static String cl_config = StringDecoder.decode(523);
    public static String sub_config = StringDecoder.decode(524);
    public static String sub_open = StringDecoder.decode(525);
    public static String sub_ids = StringDecoder.decode(526);
    public static String con_chn = StringDecoder.decode(527);


    public static String inside_drink_rate = StringDecoder.decode(528);
    public static String inside_clock_rate = StringDecoder.decode(529);
    public static String inside_reminder_rate = StringDecoder.decode(530);
    public static String inside_report_rate = StringDecoder.decode(531);
    public static String inside_home_rate = StringDecoder.decode(532);
    public static String inside_drink_full_rate = StringDecoder.decode(533);
    public static String ac_mpn = StringDecoder.decode(534);
    public static String sense_ad_type = StringDecoder.decode(535);
    public static String sense_close_ad_type = StringDecoder.decode(536);
    public static String uac_ad_type = StringDecoder.decode(537);
    public static String cl_ad_type = StringDecoder.decode(538);
    public static String ls_ad_type = StringDecoder.decode(539);

    public static String sense_banner_rate = StringDecoder.decode(540);
    public static String sense_native_rate = StringDecoder.decode(541);
    public static String sense_fullnative_rate = StringDecoder.decode(542);
    public static String sense_full_rate = StringDecoder.decode(543);
    public static String uac_banner_rate = StringDecoder.decode(544);
    public static String uac_native_rate = StringDecoder.decode(545);


    public static String uac_full_rate = StringDecoder.decode(546);
    public static String cl_banner_rate = StringDecoder.decode(547);
    public static String cl_native_rate = StringDecoder.decode(548);
    public static String ls_banner_rate = StringDecoder.decode(549);
    public static String ls_native_rate = StringDecoder.decode(550);
    public static String android10_rate = StringDecoder.decode(551);
    public static String sense_am_bn = StringDecoder.decode(552);
    public static String sense_am_nt = StringDecoder.decode(553);
    public static String sense_am_fu = StringDecoder.decode(554);
    public static String sense_mp_bn = StringDecoder.decode(555);
    public static String sense_mp_nt = StringDecoder.decode(556);
    public static String sense_mp_fu = StringDecoder.decode(557);
    public static String sense_fb_bn = StringDecoder.decode(558);
    public static String sense_fb_nt = StringDecoder.decode(559);
    public static String sense_fb_fu = StringDecoder.decode(560);
    public static String sense_fl_nt = StringDecoder.decode(561);
    public static String uac_fl_fu = StringDecoder.decode(562);
    public static String ul_fl_fu = StringDecoder.decode(563);
    public static String uac_am_bn = StringDecoder.decode(564);
    public static String uac_am_nt = StringDecoder.decode(565);
    public static String uac_am_fu = StringDecoder.decode(566);
    public static String uac_mp_bn = StringDecoder.decode(567);
    public static String uac_mp_nt = StringDecoder.decode(568);
    public static String uac_mp_fu = StringDecoder.decode(569);
    public static String uac_fb_bn = StringDecoder.decode(570);
    public static String uac_fb_nt = StringDecoder.decode(571);
    public static String uac_fb_fu = StringDecoder.decode(572);
    public static String ls_am_bn = StringDecoder.decode(573);
    public static String ls_am_nt = StringDecoder.decode(574);
    public static String ls_mp_bn = StringDecoder.decode(575);
    public static String ls_mp_nt = StringDecoder.decode(576);
    public static String ls_fb_bn = StringDecoder.decode(577);
    public static String ls_fb_nt = StringDecoder.decode(578);
    public static String ls_fl_nt = StringDecoder.decode(579);
    /**
     * Plain numeric starting values, unlike the decoded strings around them.
     */
    public static int tmp_time = 24;
    public static int tmp_dt = 7;
    public static String nt_config = StringDecoder.decode(583);
    public static String sa_info = StringDecoder.decode(584);
    public static String u_info = StringDecoder.decode(585);
    public static String rec_config = StringDecoder.decode(586);
    public static String se_ads = StringDecoder.decode(587);
    public static String se_mpf = StringDecoder.decode(588);
    public static String se_mpn = StringDecoder.decode(589);
    public static String se_mpb = StringDecoder.decode(590);
    public static String se_fbf = StringDecoder.decode(591);
    public static String se_fbn = StringDecoder.decode(592);
    public static String se_fbb = StringDecoder.decode(593);
    public static String ul_af = StringDecoder.decode(594);
    public static String ac_af = StringDecoder.decode(595);
    public static String cl_mpb = StringDecoder.decode(596);
    public static String cl_mpn = StringDecoder.decode(597);
    public static String clab = StringDecoder.decode(598);
    public static String clnt = StringDecoder.decode(599);
    public static String ac_fbn = StringDecoder.decode(600);
    public static String ac_fbf = StringDecoder.decode(601);
    public static String ac = StringDecoder.decode(602);
    public static String ac_an = StringDecoder.decode(603);
    public static String ac_ab = StringDecoder.decode(604);
    public static String ul_mpn = StringDecoder.decode(605);
    public static String ul_mpb = StringDecoder.decode(606);
    public static String ul_mpf = StringDecoder.decode(607);
    public static String ul = StringDecoder.decode(608);
    public static String ul_an = StringDecoder.decode(609);
    public static String ul_ab = StringDecoder.decode(610);
    public static String acul_addon = StringDecoder.decode(611);
    public static String cl = StringDecoder.decode(612);
    public static String ac_ads = StringDecoder.decode(613);
    public static String ul_ads = StringDecoder.decode(614);
    public static String cl_ads = StringDecoder.decode(615);

    public static String wxc = StringDecoder.decode(616);
    public static String dkc = StringDecoder.decode(617);
    public static String iuc = StringDecoder.decode(618);
    public static String hsc = StringDecoder.decode(619);
    public static String qlc = StringDecoder.decode(620);
    public static String cec = StringDecoder.decode(621);

    public static String nt_addon = StringDecoder.decode(580);
    public static String an = StringDecoder.decode(622);
    public static String ab = StringDecoder.decode(623);
    public static String af = StringDecoder.decode(624);
    public static String ac_mpb = StringDecoder.decode(625);
    public static String ac_mpf = StringDecoder.decode(626);
    public static String ul_fbn = StringDecoder.decode(627);
    public static String ul_fbf = StringDecoder.decode(628);


    public static String bn_nt_rate = StringDecoder.decode(629);
    public static String fake_bn_nt_rate = StringDecoder.decode(630);

    public static String mobfox_id = StringDecoder.decode(581);
    public static String upgrade_config = StringDecoder.decode(582);
    public static int cl_show_count = 200;

    public static String user_type_string = StringDecoder.decode(631);

    public static int fl_rate = 0;

    //计算从首次打开到现在为止，有多少天
    public static long getDaysSinceFirstOpen() {

        // -1 is the getter's default when no first-open time has been stored, so an unset value
        // counts as day zero instead of a span measured from -1.
        if (AppConfig.getInstance().getFirstOpenTime() == -1) {
            return 0;
        } else {
            long dt = new Date().getTime();
            // Integer division floors the elapsed milliseconds to whole 24-hour periods: 36 hours
            // elapsed is 129,600,000 ms, which divided by 86,400,000 gives 1. A stored time in the
            // future gives zero or a negative count, because Java division truncates toward zero.
            return (dt - AppConfig.getInstance().getFirstOpenTime()) / (24 * 1000 * 60 * 60L);
        }

    }

    /**
     * Matches by substring, not equality: ad_slot counts if it appears anywhere inside any of the
     * seven ls_ strings. An empty ad_slot therefore matches any non-null entry, and a null ad_slot
     * throws NullPointerException from String.contains.
     */
    public static boolean isLsAdSlot(String ad_slot) {
        if (ls_am_nt.contains(ad_slot) || ls_am_bn.contains(ad_slot)
                || ls_mp_bn.contains(ad_slot) || ls_mp_nt.contains(ad_slot)
                || ls_fb_bn.contains(ad_slot) || ls_fb_nt.contains(ad_slot)
                || ls_fl_nt.contains(ad_slot)) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Compares year, month and day-of-month in the default time zone and ignores the time of day:
     * 00:00 and 23:59 on one date are the same day, while 23:59 and 00:01 the next morning are
     * not.
     */
    public static boolean isSameDay(Date date, Date otherDate) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        Calendar otherCalendar = Calendar.getInstance();
        otherCalendar.setTime(otherDate);
        return calendar.get(Calendar.YEAR) == otherCalendar.get(Calendar.YEAR)
                && calendar.get(Calendar.MONTH) == otherCalendar.get(Calendar.MONTH)
                && calendar.get(Calendar.DAY_OF_MONTH) == otherCalendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile AppConfig sSettingConfig;

    /**
     * Set in the constructor and reset by ensurePreferences if it is ever null; every accessor
     * reads and writes through this one handle.
     */
    private SharedPreferences mSharedPreferences;

    /**
     * Opens the preferences at once from StatManager's context, so a null context fails here
     * rather than on first use.
     */
    public AppConfig() {
        initPreferences(StatManager.getInstance().getContext());
    }

    /**
     * Double-checked locking: the unsynchronized first check keeps later calls cheap, and the
     * second check inside LOCK stops two threads that both saw null from each creating an
     * instance.
     */
    public static AppConfig getInstance() {
        if (sSettingConfig == null) {
            synchronized (LOCK) {
                if (sSettingConfig == null) {
                    sSettingConfig = new AppConfig();
                }
            }
        }
        return sSettingConfig;
    }

    /**
     * Guard called at the start of every accessor so none of them dereferences a null handle,
     * provided StatManager can still supply a context.
     */
    public final void ensurePreferences() {
        if (mSharedPreferences == null) {
            initPreferences(StatManager.getInstance().getContext());
        }
    }

    public long getFirstOpenTime() {
        ensurePreferences();
        // -1 is the "never recorded" sentinel that getDaysSinceFirstOpen tests for.
        return mSharedPreferences.getLong(StringDecoder.decode(413), -1);
    }

    public long getLastShowTime() {
        ensurePreferences();
        // Defaults to -10 when nothing is stored, a value below any real epoch timestamp.
        return mSharedPreferences.getLong(StringDecoder.decode(407), -10);
    }

    public long getLastClickTime() {
        ensurePreferences();
        // Same -10 default as getLastShowTime, for an absent value.
        return mSharedPreferences.getLong(StringDecoder.decode(410), -10);
    }


    public int getIntSetting() {
        ensurePreferences();
        // Returns -1 when the key has never been written.
        return mSharedPreferences.getInt(StringDecoder.decode(480), -1);
    }

    public String getStringSetting() {
        ensurePreferences();
        // The default is also a decoded string, returned when nothing has been stored.
        return mSharedPreferences.getString(StringDecoder.decode(483), StringDecoder.decode(484));
    }


    public boolean isOptionEnabled() {
        ensurePreferences();
        // Reads true until a false value is stored under this key.
        return mSharedPreferences.getBoolean(StringDecoder.decode(474), true);
    }

    public boolean isSwitchEnabled() {
        ensurePreferences();
        return mSharedPreferences.getBoolean(StringDecoder.decode(471), true);
    }

    public String getSavedString() {
        ensurePreferences();
        return mSharedPreferences.getString(StringDecoder.decode(464), StringDecoder.decode(465));
    }


    /**
     * Reads from two files: a separate private preferences file acts as a marker, while the
     * returned value comes from the main file.
     */
    public long getFirstInstallTime() {
        ensurePreferences();
        Context context = StatManager.getInstance().getContext();
        SharedPreferences sp = context.getSharedPreferences(StringDecoder.decode(419), Context.MODE_PRIVATE);
        // When the marker file has no entry (the -1 default), the app version code from DeviceInfo
        // is stored there with a synchronous commit before falling through.
        if (sp.getLong(StringDecoder.decode(420), -1) == -1) {
            sp.edit().putLong(StringDecoder.decode(421), DeviceInfo.getVersionCode(context)).commit();
        } else {
            // Otherwise, when StatManager reports debug mode, the current clock is returned and
            // the stored value is skipped.
            if (StatManager.getInstance().isDebug()) {
                return System.currentTimeMillis();
            }
        }
        // Falls back to 0 when no value is present in the main file.
        return mSharedPreferences.getLong(StringDecoder.decode(422), 0);
    }


    public void initPreferences(Context context) {
        // MODE_MULTI_PROCESS asks Android to re-check the file on disk when the handle is
        // obtained, so values written by another process can become visible; it does not lock the
        // file between processes.
        mSharedPreferences = context.getSharedPreferences(StringDecoder.decode(406), Context.MODE_MULTI_PROCESS);
    }

    public long getLongSetting() {
        ensurePreferences();
        // Returns 0 when nothing has been stored.
        return mSharedPreferences.getLong(StringDecoder.decode(416), 0);
    }


    public void setSwitchEnabled(boolean value) {
        ensurePreferences();
        // The apply on the previous line queues the first write to disk in the background; this
        // commit blocks the calling thread until the second key is written, which matters if
        // setters run on the main thread.
        mSharedPreferences.edit().putBoolean(StringDecoder.decode(469), value).apply();
        mSharedPreferences.edit().putBoolean(StringDecoder.decode(470), value).commit();
    }

    public void setOptionEnabled(boolean value) {
        ensurePreferences();
        // Same apply-then-commit pair under two keys as setSwitchEnabled.
        mSharedPreferences.edit().putBoolean(StringDecoder.decode(472), value).apply();
        mSharedPreferences.edit().putBoolean(StringDecoder.decode(473), value).commit();
    }

    public void setFirstOpenTime(long value) {
        ensurePreferences();
        // The value is written as given, with no check against a time already stored, so a later
        // call overwrites the earlier first-open time that getDaysSinceFirstOpen uses.
        mSharedPreferences.edit().putLong(StringDecoder.decode(414), value).apply();
        mSharedPreferences.edit().putLong(StringDecoder.decode(415), value).commit();
    }

    public void setFirstInstallTime(long value) {
        ensurePreferences();
        // Same two-key write pattern; callers supply the timestamp themselves.
        mSharedPreferences.edit().putLong(StringDecoder.decode(423), value).apply();
        mSharedPreferences.edit().putLong(StringDecoder.decode(424), value).commit();
    }

    public void setLastClickTime(long value) {
        ensurePreferences();
        mSharedPreferences.edit().putLong(StringDecoder.decode(411), value).apply();
        mSharedPreferences.edit().putLong(StringDecoder.decode(412), value).commit();
    }

    public void setLastShowTime(long value) {
        ensurePreferences();
        mSharedPreferences.edit().putLong(StringDecoder.decode(408), value).apply();
        mSharedPreferences.edit().putLong(StringDecoder.decode(409), value).commit();
    }

    public void setStringSetting(String value) {
        ensurePreferences();
        mSharedPreferences.edit().putString(StringDecoder.decode(462), value).apply();
        mSharedPreferences.edit().putString(StringDecoder.decode(463), value).commit();
    }

    public void setSavedLong(long value) {
        ensurePreferences();
        mSharedPreferences.edit().putLong(StringDecoder.decode(426), value).apply();
        mSharedPreferences.edit().putLong(StringDecoder.decode(427), value).commit();
    }

    public void setLongSetting(long value) {
        ensurePreferences();
        mSharedPreferences.edit().putLong(StringDecoder.decode(417), value).apply();
        mSharedPreferences.edit().putLong(StringDecoder.decode(418), value).commit();
    }
}
