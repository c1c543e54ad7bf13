/*
 * Wraps one private preference file, opened through StatManager's context when the wrapper is
 * built, and offers typed reads with defaults and an int write.
 */
package health.step.walk.statistics.utils;

import android.content.Context;
import android.content.SharedPreferences;

import health.step.walk.statistics.api.StatManager;

/**
 * One named preference file, opened from StatManager's context.
 */
public class SharedPreferencesUtil {
    private final SharedPreferences prefs;

    private SharedPreferencesUtil(String name) {
        prefs = StatManager.getInstance().getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Builds a new wrapper on each call with no caching, so StatManager's context must already be
     * set.
     */
    public static SharedPreferencesUtil get(String name) {
        return new SharedPreferencesUtil(name);
    }

    public int getInt(String key, int def) {
        return prefs.getInt(key, def);
    }

    public String getString(String key, String def) {
        return prefs.getString(key, def);
    }

    /**
     * apply() updates the in-memory values at once and writes them to disk in the background.
     */
    public void saveInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }
}
