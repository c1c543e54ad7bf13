/*
 * Keeps one shared list of activities that have started but not yet stopped, and both queries scan
 * it. Only the start and stop callbacks change the list, so it reflects the visible screens once
 * the tracker is registered.
 */
package app.common.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import health.step.walk.activity.Base10Activity;
import health.step.walk.adad.utils.BridgeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the started (visible) screens; WalkApplication registers it at launch.
 */
public class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    public static final ActivityTracker instance = new ActivityTracker();
    public final List<Activity> started = new ArrayList<>();

    public static ActivityTracker getInstance() {
        return instance;
    }

    /** True while a screen other than the ad module's (Base10Activity) is visible. */
    public boolean hasNonBase10Activity() {
        // An empty list, or one holding only Base10Activity instances, gives false.
        for (Activity activity : started) {
            if (!(activity instanceof Base10Activity)) {
                return true;
            }
        }
        return false;
    }

    /** True while the screen the ad module uses as its proxy is visible. */
    public boolean hasProxyActivities() {
        for (Activity activity : started) {
            // The full class name must match exactly, so a subclass of the proxy activity does not
            // count.
            if (activity.getClass().getName().equals(BridgeUtils.getProxyActivityName())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Each start adds one entry and each stop removes one, so a start followed by a stop
        // leaves the list as it was.
        started.add(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // remove(Object) drops the first equal entry. An activity that is not in the list leaves
        // it unchanged.
        started.remove(activity);
    }

    /**
     * The other lifecycle events leave the list alone.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
