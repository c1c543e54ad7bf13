/*
 * Sends named Firebase Analytics events, creating the shared FirebaseAnalytics instance on the
 * first call from whichever Context is passed.
 */
package app.common.util;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class AnalyticsHelper {

    public static FirebaseAnalytics firebaseAnalytics;

    public static  void initAnalytics(Context context){
        if(firebaseAnalytics==null){
            firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        }
    }

    public static  void logEvent(Context context, String eventName){
        initAnalytics(context);
        Bundle bundle = new Bundle();
        // The Bundle is empty, so each event is logged with no parameters.
        firebaseAnalytics.logEvent(eventName, bundle);
    }
}
