/*
 * Static helpers that read this app's PackageInfo to get the install age and version code, plus a
 * formatter that turns milliseconds into minutes and seconds. The install-age helpers use
 * StatManager's context, while getInstallTime and getVersionCode take a Context argument, and
 * every package lookup catches its failure and returns a fixed fallback instead of throwing.
 */
package health.step.walk.statistics.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import health.step.walk.statistics.api.StatManager;

public class AppUtil {

    /**
     * Both timestamps are floored to whole days since the epoch in UTC before subtracting, so this
     * counts day boundaries crossed: installed at 23:00 UTC and checked at 01:00 UTC gives 1.
     * Returns 30 if the package lookup fails.
     */
    public static int getInstallDay() {
        try {
            int ft = (int) (StatManager.getInstance().getContext().getPackageManager().getPackageInfo(StatManager.getInstance().getContext().getPackageName(), PackageManager.GET_PERMISSIONS).firstInstallTime / (24 * 60 * 60 * 1000));
            int day = (int) (System.currentTimeMillis() / (24 * 60 * 60 * 1000));
            return day - ft;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return 30;
    }

    /**
     * Counts hour boundaries in the same way: 10:59 to 11:01 gives 1. Returns 0 if the lookup
     * fails.
     */
    public static int getInstallHour() {
        try {


            int ft = (int) (StatManager.getInstance().getContext().getPackageManager().getPackageInfo(StatManager.getInstance().getContext().getPackageName(), PackageManager.GET_PERMISSIONS).firstInstallTime / (60 * 60 * 1000));
            int day = (int) (System.currentTimeMillis() / (60 * 60 * 1000));
            return day - ft;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return 0;
    }


    public static long getInstallTime(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);

            return packageInfo.firstInstallTime;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Falls back to the current time, so a failed lookup looks like an install that just
        // happened.
        return System.currentTimeMillis();
    }

    /**
     * Formats minutes:seconds with seconds zero-padded and minutes unbounded: 65,500 ms truncates
     * to 65 s and gives "1:05", and 3,600,000 ms gives "60:00". Zero or negative input gives
     * "0:00".
     */
    public static String getTimeFromInt(int millis) {
        if (millis <= 0) {
            return "0:00";
        }
        int stime = millis / 1000;
        int m = stime / 60;
        int s = stime % 60;
        String result = String.valueOf(m) + ":";
        if (s >= 10) {
            result = result + s;
        } else {
            result = result + "0" + s;
        }
        return result;
    }

    public static int getVersionCode(Context context) {
        PackageManager manager = context.getPackageManager();
        // Returned unchanged if the lookup throws anything.
        int code = 1;
        try {
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            code = info.versionCode;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return code;
    }


}
