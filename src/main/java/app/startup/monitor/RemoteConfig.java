package app.startup.monitor;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.DateUtils;

import org.json.JSONObject;

import java.util.Iterator;

import health.step.walk.WalkApplication;
import health.step.walk.statistics.utils.AppUtil;

/**
 * The ad switches sent with the app info. The invalid-ad check gives, for banners (b), full-screen
 * ads (f) and natives (n), a pass flag and the install age in days from which the format may load
 * without it. The development setting caps the ads loaded per day (maxTime). With nothing
 * received, every format is on and there is no cap.
 */
public class RemoteConfig {

    public static SharedPreferences prefs() {
        return WalkApplication.getAppContext().getSharedPreferences("remote_ad_config", Context.MODE_PRIVATE);
    }

    public static void applyInvalidAdCheck(JSONObject json) {
        store(json);
    }

    public static void applyDevelopmentAdSetting(JSONObject json) {
        store(json);
    }

    /** Keeps each key of the section as text; keys it lacks keep their earlier value. */
    public static void store(JSONObject json) {
        SharedPreferences.Editor editor = prefs().edit();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            editor.putString(key, json.optString(key));
        }
        editor.apply();
    }

    public static boolean isFormatEnabled(String format) {
        SharedPreferences prefs = prefs();
        return Boolean.parseBoolean(prefs.getString(format + "_ispass", "true"))
                || AppUtil.getInstallDay() >= Integer.parseInt(prefs.getString(format + "_day", "0"));
    }

    public static boolean isBannerEnabled() {
        return isFormatEnabled("b") && isEnabled();
    }

    public static boolean isInterstitialEnabled() {
        return isFormatEnabled("f") && isEnabled();
    }

    public static boolean isNativeEnabled() {
        return isFormatEnabled("n") && isEnabled();
    }

    /** False once today's loads reach maxTime; a cap of 0 means none. */
    public static boolean isEnabled() {
        int maxTime = Integer.parseInt(prefs().getString("maxTime", "0"));
        return maxTime <= 0 || loadsToday() < maxTime;
    }

    public static int loadsToday() {
        SharedPreferences prefs = prefs();
        return DateUtils.isToday(prefs.getLong("load_day", 0)) ? prefs.getInt("load_count", 0) : 0;
    }

    public static void recordAdLoaded() {
        prefs().edit().putLong("load_day", System.currentTimeMillis()).putInt("load_count", loadsToday() + 1).apply();
    }
}
