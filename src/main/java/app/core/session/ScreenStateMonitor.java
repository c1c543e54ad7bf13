/*
 * Tracks whether the screen is off by listening for screen-off, screen-on and user-present
 * broadcasts. It pushes each real change to every registered session's publisher and to one
 * listener. init must run before start, because registerReceiver uses the stored context. start
 * registers the receiver, marks the monitor started and pushes the current state. stop unregisters
 * the receiver, resets to screen-on and drops the listener. Changes that arrive while the monitor
 * is not started only update the flag.
 */
package app.core.session;

import app.core.ad.AdSessionImpl;

import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.annotation.NonNull;

public class ScreenStateMonitor {

    @SuppressLint("StaticFieldLeak")
    public static ScreenStateMonitor instance = new ScreenStateMonitor();
    public Context context;
    public BroadcastReceiver receiver;
    public boolean started;
    /**
     * False means on: the monitor treats the screen as on until a screen-off broadcast arrives,
     * both at first and after stop.
     */
    public boolean screenOff;
    public ScreenStateListener listener;

    public static ScreenStateMonitor getInstance() {
        return instance;
    }

    public void init(@NonNull Context context) {
        this.context = context.getApplicationContext();
    }

    public void setListener(ScreenStateListener listener) {
        this.listener = listener;
    }

    public void start() {
        registerReceiver();
        started = true;
        notifySessions();
    }

    public void stop() {
        unregisterReceiver();
        started = false;
        screenOff = false;
        listener = null;
    }

    public boolean isScreenOn() {
        return !screenOff;
    }

    public final void registerReceiver() {
        receiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent == null) {
                    return;
                }

                if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                    updateScreenOff(true);
                } else if (Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {
                    updateScreenOff(false);
                } else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
                    KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
                    // If no KeyguardManager is returned, the state is left unchanged.
                    if (km != null && !km.inKeyguardRestrictedInputMode()) {
                        updateScreenOff(false);
                    }
                }

            }
        };

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        context.registerReceiver(receiver, filter);
    }

    public final void unregisterReceiver() {
        if (context != null && receiver != null) {
            context.unregisterReceiver(receiver);
            // Clearing the reference makes a second stop do nothing, instead of unregistering the
            // same receiver twice.
            receiver = null;
        }
    }

    public final void updateScreenOff(boolean screenOff) {
        // Repeated broadcasts with the same state are ignored, so sessions and the listener hear
        // only real transitions.
        if (this.screenOff != screenOff) {
            this.screenOff = screenOff;
            if (started) {
                notifySessions();
                if (null != listener) {
                    listener.onScreenStateChanged(isScreenOn());
                }
            }
        }
    }

    public final void notifySessions() {
        boolean screenOn = !screenOff;

        for (AdSessionImpl session : SessionRegistry.getInstance().getSessions()) {
            // Every registered session gets the flag, not only the running ones.
            session.getPublisher().setScreenOff(!screenOn);
        }
    }

    /**
     * Called with true when the screen turns on and with false when it turns off.
     */
    public interface ScreenStateListener {
        void onScreenStateChanged(boolean isTurnedOn);
    }
}
