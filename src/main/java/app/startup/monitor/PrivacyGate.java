package app.startup.monitor;

import android.content.Context;
import android.content.SharedPreferences;

import app.common.util.PreferenceHelper;

import health.step.walk.WalkApplication;

/**
 * Keeps the user's acquisition channel, whether the privacy terms were accepted (which lets the
 * sense config be fetched) and the last attribution state.
 */
public class PrivacyGate {
    private static PrivacyGate instance;
    private final SharedPreferences prefs;

    private PrivacyGate(Context context) {
        prefs = context.getSharedPreferences("privacy_gate", Context.MODE_PRIVATE);
    }

    public static synchronized PrivacyGate getInstance() {
        if (instance == null) {
            instance = new PrivacyGate(WalkApplication.getAppContext());
        }
        return instance;
    }

    public boolean isActivated() {
        return prefs.getBoolean("activated", false);
    }

    public void acceptPrivacy() {
        prefs.edit().putBoolean("activated", true).apply();
    }

    /** Empty until the referrer has been checked. */
    public String getStoredChannel() {
        return prefs.getString("channel", "");
    }

    /**
     * Stores the channel the referrer gave. The attribution is then settled, so key_cochava_call_back
     * is set: checkReferrer stops and EventReporter sends the events queued until now.
     */
    public void updateChannel(String channel) {
        prefs.edit().putString("channel", channel).apply();
        PreferenceHelper.getInstance().putBoolean("key_cochava_call_back", true);
    }

    public boolean getStoredValue() {
        return prefs.getBoolean("state", false);
    }

    public void broadcastState(boolean state) {
        prefs.edit().putBoolean("state", state).apply();
    }
}
