/*
 * Wraps one named SharedPreferences file, opened in multi-process mode through the application
 * context. getInstance caches one wrapper per file name; direct construction bypasses that cache.
 * Getters fall back to defaults when a key is missing, and each setter writes the value twice,
 * once with apply and once with commit.
 */
package app.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import health.step.walk.WalkApplication;

import java.util.HashMap;
import java.util.Map;

public class PrefStore {
    /**
     * Keyed by file name, and read or written only inside the synchronized getInstance.
     */
    public static Map<String, PrefStore> instances = new HashMap<>();
    public SharedPreferences preferences;
    public PrefStore(String dataFileName) {
        preferences = WalkApplication.getAppContext().getSharedPreferences(dataFileName, Context.MODE_MULTI_PROCESS);
    }

    public synchronized static PrefStore getInstance(String token) {
        PrefStore instance = instances.get(token);
        if (instance == null) {
            instance = new PrefStore(token);
            instances.put(token, instance);
        }
        return instance;
    }

    public void putString2(String key, String value) {
        if (value == null) {
            // A null value is stored as an empty string, so getString then returns "" rather than
            // the caller's default for this key.
            preferences.edit().putString(key, "").apply();
            preferences.edit().putString(key, "").commit();
            return;
        }
        preferences.edit().putString(key, value).apply();
        preferences.edit().putString(key, value).commit();
    }

    public Boolean getBoolean(String key, Boolean... def) {
        // Uses the first varargs argument as the default if one is given, otherwise false; any
        // extra arguments are ignored. A null first argument throws when it is unboxed.
        if (def.length > 0)
            return preferences.getBoolean(key, def[0].booleanValue());
        else
            return preferences.getBoolean(key, false);
    }

    public int getInt(String key, int def) {
        // Returns def when preferences is null.
        return preferences != null ? preferences.getInt(key, def): def;
    }

    public long getLong(String key, Long... def) {
        // With no default argument, a missing key gives -1, unlike getInt, which requires a
        // default.
        if (def.length > 0)
            return preferences.getLong(key, def[0].longValue());
        else
            return preferences.getLong(key, -1);

    }

    public synchronized void putBoolean2(String key, Boolean value) {
        preferences.edit().putBoolean(key, value).apply();
        preferences.edit().putBoolean(key, value).commit();
    }

    public String getString(String key, String... def) {
        // A null varargs array is treated the same as no default, giving "".
        if (def != null && def.length > 0)
            return preferences.getString(key, def[0]);
        else
            return preferences.getString(key, "");
    }

    public void putInt2(String key, int value) {
        preferences.edit().putInt(key, value).apply();
        preferences.edit().putInt(key, value).commit();
    }

    public void putLong2(String key, long value) {
        // Unlike the other setters, failures here are swallowed.
        try {
            preferences.edit().putLong(key, value).apply();
            preferences.edit().putLong(key, value).commit();
        } catch (Exception e) {
        }
    }
}
