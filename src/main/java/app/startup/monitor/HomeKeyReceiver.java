/*
 * Broadcast receiver that registers itself in its constructor for system-dialog-closing and
 * screen-off broadcasts and turns each into one listener call. The owner must call unregister()
 * when the screen is done with it.
 */
package app.startup.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Tells a screen when the user presses home or recent apps, or locks the screen, until
 * unregister().
 */
public class HomeKeyReceiver extends BroadcastReceiver {
    public interface HomeKeyListener {
        void onHome();

        void onRecentApps();

        void onLock();
    }

    public final Context context;
    public final HomeKeyListener listener;

    public HomeKeyReceiver(Context context, HomeKeyListener listener) {
        this.context = context;
        this.listener = listener;
        IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        context.registerReceiver(this, filter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Screen-off is tested first because only the dialog-closing broadcast carries a reason;
        // any reason other than homekey or recentapps is ignored.
        String reason = intent.getStringExtra("reason");
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            listener.onLock();
        } else if ("homekey".equals(reason)) {
            listener.onHome();
        } else if ("recentapps".equals(reason)) {
            listener.onRecentApps();
        }
    }

    public void unregister() {
        // Unregistering a receiver that is no longer registered, such as on a second call, throws
        // IllegalArgumentException.
        context.unregisterReceiver(this);
    }
}
