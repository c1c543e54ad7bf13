package app.ads2;

import android.content.Context;

import health.step.walk.WalkApplication;

/**
 * Hands the application context to code outside an activity, such as CoreUtils' native key call.
 */
public class AdManager {
    private static final AdManager instance = new AdManager();

    public static AdManager getInstance() {
        return instance;
    }

    public Context getContext() {
        return WalkApplication.getAppContext();
    }
}
