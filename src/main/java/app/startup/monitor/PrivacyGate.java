package app.startup.monitor;

import android.content.Context;
import android.content.SharedPreferences;

import app.common.util.PreferenceHelper;

import health.step.walk.WalkApplication;

/**
 * Keeps the user's acquisition channel and the last attribution state, and opens the gate once the
 * user has consented. The gate is the key_cochava_call_back preference: until it is set,
 * EventReporter queues events and AdConfigSync skips the sense config.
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
        return PreferenceHelper.getInstance().getBoolean("key_cochava_call_back", false);
    }

    public void acceptPrivacy() {
        PreferenceHelper.getInstance().putBoolean("key_cochava_call_back", true);
    }

    /** Empty until the referrer has been checked. */
    public String getStoredChannel() {
        return prefs.getString("channel", "");
    }

    public void updateChannel(String channel) {
        prefs.edit().putString("channel", channel).apply();
    }

    public boolean getStoredValue() {
        return prefs.getBoolean("state", false);
    }

    public void broadcastState(boolean state) {
        prefs.edit().putBoolean("state", state).apply();
    }
}
