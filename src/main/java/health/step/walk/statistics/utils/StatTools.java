package health.step.walk.statistics.utils;

import android.content.Context;
import android.content.SharedPreferences;

import analytics.events.EventReporter;
import app.stats.info.LearnInfo;

import health.step.walk.statistics.constant.StatConstants;

/**
 * Ad statistics (show, click, failure per ad position and id) and the periodic usage snapshot,
 * sent as analytics events.
 */
public class StatTools {

    public static void statisticsADShow(Context context, int adPos, String event, String adId) {
        statisticsAD(event, adPos, adId);
    }

    public static void statisticsADClick(Context context, int adPos, String event, String adId) {
        statisticsAD(event, adPos, adId);
    }

    public static void statisticsADFailed(Context context, int adPos, String event, String adId) {
        statisticsAD(event, adPos, adId);
    }

    public static void statisticsAD(String event, int adPos, String adId) {
        EventReporter.logEventPair(event, "ad_pos", String.valueOf(adPos), "ad_id", adId);
    }

    /**
     * Sends the usage snapshot at most once per StatConstants.TIME_8_HOUR; the send time is kept
     * under TARGET_TIME_8_HOUR.
     */
    public static void uploadData8Hours(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(StatConstants.DEFAULT_SHAREPREFERENCES_FILE, Context.MODE_PRIVATE);
        long now = System.currentTimeMillis();
        if (now - prefs.getLong(StatConstants.TARGET_TIME_8_HOUR, 0) < StatConstants.TIME_8_HOUR) {
            return;
        }
        prefs.edit().putLong(StatConstants.TARGET_TIME_8_HOUR, now).apply();
        EventReporter.logEvent("learn_info", "info", new LearnInfo(context).toEncodedPayload());
    }
}
