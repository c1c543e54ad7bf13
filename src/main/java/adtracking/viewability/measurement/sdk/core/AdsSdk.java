/*
 * Static entry point that forwards init, version and initialized-state queries to one shared
 * SdkCore, always handing it the application context.
 */
package adtracking.viewability.measurement.sdk.core;

import android.content.Context;

public final class AdsSdk {
    public static SdkCore sdkCore = new SdkCore();
    public static void init(Context context) {
        sdkCore.init(context.getApplicationContext());
    }
    public static String getVersion() {
        return sdkCore.getVersion();
    }
    public static boolean isInitialized() {
        return sdkCore.isInitialized();
    }
}
