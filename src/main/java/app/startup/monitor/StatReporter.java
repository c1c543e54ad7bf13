package app.startup.monitor;

import android.content.Context;
import android.os.Bundle;

import app.common.util.AnalyticsHelper;

/**
 * Reports a statistics event to Firebase Analytics: the scene it happened in (placement or page),
 * then up to four values such as platform, format and ad id or SKU.
 */
public class StatReporter {

    public static void reportEvent(Context context, String scene, String event, String value1, String value2, String value3) {
        reportEventWithExtra(context, scene, event, value1, value2, value3, null);
    }

    public static void reportEventWithExtra(Context context, String scene, String event, String value1, String value2,
                                            String value3, String extra) {
        Bundle params = new Bundle();
        params.putString("scene", scene);
        params.putString("value1", value1);
        params.putString("value2", value2);
        params.putString("value3", value3);
        if (extra != null) {
            params.putString("extra", extra);
        }
        AnalyticsHelper.initAnalytics(context);
        AnalyticsHelper.firebaseAnalytics.logEvent(event, params);
    }
}
