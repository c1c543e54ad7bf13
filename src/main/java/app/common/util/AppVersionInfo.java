/*
 * Reads the app's version name and its days since first launch, and opens its store page from the
 * application context.
 */
package app.common.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import health.step.walk.WalkApplication;

public class AppVersionInfo {
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An empty name means the package lookup failed.
            return "";
        }
    }

    /** Whole days since the app first started. */
    public static long getDaysSinceInstall() {
        // Integer division truncates, so 47 hours since first launch gives 1, at 86400000 ms per
        // day.
        return (System.currentTimeMillis() - WalkApplication.getFirstLaunchTime()) / (24 * 60 * 60 * 1000L);
    }

    /** Opens the app's store page, in the store app or else in the browser. */
    public static void openRatePage() {
        Context context = WalkApplication.getAppContext();
        String page = "details?id=" + context.getPackageName();
        // FLAG_ACTIVITY_NEW_TASK is needed because an application context, not an activity, starts
        // the screen.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://" + page)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // The same intent is reused with only its data changed to the web address. An
            // exception from this second start is not caught.
            context.startActivity(intent.setData(Uri.parse("https://play.google.com/store/apps/" + page)));
        }
    }
}
