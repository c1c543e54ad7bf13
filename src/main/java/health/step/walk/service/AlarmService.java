package health.step.walk.service;

import android.content.Context;

import app.common.util.PreferenceHelper;

/**
 * Whether a screen of the app is open (set by the first screen to open, cleared by the last to
 * close), and the drink-reminder switches that ReminderActivity reads back.
 */
public class AlarmService {
    public static boolean appInForeground;

    public static void setAppInForeground(Context context, boolean inForeground) {
        appInForeground = inForeground;
    }

    public static void setRunning(Context context, boolean inForeground) {
        setAppInForeground(context, inForeground);
    }

    public static void setForeground(Context context, boolean inForeground) {
        setAppInForeground(context, inForeground);
    }

    public static void setForegroundState(Context context, boolean inForeground) {
        setAppInForeground(context, inForeground);
    }

    public static void setServiceRunning(Context context, boolean inForeground) {
        setAppInForeground(context, inForeground);
    }

    /** The master reminder switch. */
    public static void setAllEnabled(Context context, boolean enabled) {
        PreferenceHelper.getInstance().putBoolean("key_alarm_total_switch", enabled);
    }

    /** The reminder switch of one weekday, 0 Sunday to 6 Saturday. */
    public static void setDayEnabled(Context context, int day, boolean enabled) {
        PreferenceHelper.getInstance().putBoolean(PreferenceHelper.keys[day], enabled);
    }
}
