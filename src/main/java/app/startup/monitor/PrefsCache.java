/*
 * Lazily created singleton over a private preference file of string values by key. The first
 * getInstance needs WalkApplication's instance, which is set in its onCreate.
 */
package app.startup.monitor;

import android.content.Context;
import android.content.SharedPreferences;

import health.step.walk.WalkApplication;

/**
 * Preference file that keeps downloaded configuration between launches.
 */
public class PrefsCache {
    private static PrefsCache instance;
    private final SharedPreferences prefs;

    private PrefsCache(Context context) {
        prefs = context.getSharedPreferences("prefs_cache", Context.MODE_PRIVATE);
    }

    public static synchronized PrefsCache getInstance() {
        if (instance == null) {
            instance = new PrefsCache(WalkApplication.getAppContext());
        }
        return instance;
    }

    public String getString(String key, String def) {
        return prefs.getString(key, def);
    }

    public void putString(String key, String value) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // getString right after sees the new value.
        prefs.edit().putString(key, value).apply();
    }
}
