/*
 * Sends the ad SDK's debug and error messages to Logcat under the single tag AdsSdk.
 */
package app.core.ads.viewability.sdk.util;

import android.util.Log;

public final class DebugLog {

    public static final String TAG = "AdsSdk";

    public static void log(String message) {
        Log.d(TAG, message);
    }

    public static void logError(String message, Exception e) {
        Log.e(TAG, message, e);
    }
}
