/*
 * Singleton giving statistics code the application context and debug flag from WalkApplication, a
 * fixed product id, and one main-Looper Handler for running tasks on the UI thread.
 */
package health.step.walk.statistics.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import health.step.walk.WalkApplication;

/**
 * Gives the statistics package the application context, the product id, the debug flag and the
 * main thread.
 */
public class StatManager {
    private static final StatManager instance = new StatManager();
    /**
     * Bound to the main Looper, so posted tasks run on the UI thread whichever thread posts them.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static StatManager getInstance() {
        return instance;
    }

    public Context getContext() {
        return WalkApplication.getAppContext();
    }

    public int getProductId() {
        return 147;
    }

    public boolean isDebug() {
        return WalkApplication.debugMode;
    }

    public void postRunOnUiThread(Runnable task) {
        mainHandler.post(task);
    }

    /**
     * The delay is in milliseconds.
     */
    public void postRunOnUiThread(Runnable task, long delayMillis) {
        mainHandler.postDelayed(task, delayMillis);
    }
}
