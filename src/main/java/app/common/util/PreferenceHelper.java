/*
 * Wraps one SharedPreferences file named common_preference with typed getters and setters. The
 * file is fetched from the application context on every call rather than held in a field. Getters
 * return the given default when the key is absent. putInt writes synchronously with commit and
 * reports success. Every other setter uses apply, which updates memory at once and writes to disk
 * in the background without reporting failure.
 */
package app.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import health.step.walk.WalkApplication;

import java.util.Set;

/**
 * The app's settings: one SharedPreferences file that every screen reads and writes. LearnInfo
 * reads the same file as "common_preference" (key_referrer).
 */
public class PreferenceHelper {

    /** Keys of the seven reminder-day switches, Sunday first like ReminderActivity.WEEK_DAYS. */
    public static String[] keys = {"key_alarm_sun", "key_alarm_mon", "key_alarm_tue", "key_alarm_wed",
            "key_alarm_thu", "key_alarm_fri", "key_alarm_sat"};

    /**
     * Created eagerly, so getInstance needs no locking; the helper holds no state of its own.
     */
    private static final PreferenceHelper instance = new PreferenceHelper();

    public static PreferenceHelper getInstance() {
        return instance;
    }

    private SharedPreferences preferences() {
        // Within one process the platform returns the same cached SharedPreferences object for the
        // same file name, so repeated lookups share one in-memory copy.
        return WalkApplication.getAppContext().getSharedPreferences("common_preference", Context.MODE_MULTI_PROCESS);
    }

    public int getInt(String key, int def) {
        return preferences().getInt(key, def);
    }

    /** Written at once; true when the write succeeded (SubscribeVideo* read it). */
    public boolean putInt(String key, int value) {
        // commit blocks until the disk write finishes, unlike the apply used by the other setters,
        // so the caller can check the returned boolean.
        return preferences().edit().putInt(key, value).commit();
    }

    public long getLong(String key, long def) {
        return preferences().getLong(key, def);
    }

    public void putLong(String key, long value) {
        preferences().edit().putLong(key, value).apply();
    }

    public float getFloat(String key, float def) {
        return preferences().getFloat(key, def);
    }

    public void putFloat(String key, float value) {
        preferences().edit().putFloat(key, value).apply();
    }

    public boolean getBoolean(String key, boolean def) {
        return preferences().getBoolean(key, def);
    }

    public void putBoolean(String key, boolean value) {
        preferences().edit().putBoolean(key, value).apply();
    }

    public String getString(String key, String def) {
        return preferences().getString(key, def);
    }

    public void putString(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }

    /**
     * The returned set must not be modified in place. Copy it, change the copy, and pass the new
     * set to putStringSet.
     */
    public Set<String> getStringSet(String key, Set<String> def) {
        return preferences().getStringSet(key, def);
    }

    public void putStringSet(String key, Set<String> value) {
        preferences().edit().putStringSet(key, value).apply();
    }
}
