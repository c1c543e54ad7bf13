/*
 * Small shared helpers: a check for a running service by exact class name, a random per-install id
 * kept in a private preference file, and a shared background pool that execute() hands tasks to.
 */
package app.startup.monitor;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AppUtils {
    /**
     * A cached pool starts a new thread whenever no idle one is free and keeps idle threads for a
     * short while, so tasks never wait in a queue behind each other.
     */
    public static final ExecutorService executor = Executors.newCachedThreadPool();

    public static boolean isServiceRunning(Context context, String className) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (info.service.getClassName().equals(className)) {
                return true;
            }
        }
        return false;
    }

    /** This install's random id, made on the first call and kept. */
    public static String getOrCreateId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("app_utils", Context.MODE_PRIVATE);
        String id = prefs.getString("install_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("install_id", id).apply();
        }
        return id;
    }

    /** Runs the task on a background thread. */
    public static void execute(Runnable task) {
        executor.execute(task);
    }
}
