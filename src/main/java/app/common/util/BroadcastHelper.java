package app.common.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import health.step.walk.WalkApplication;

/**
 * In-app broadcasts through the application context, so receivers registered here and those the
 * app registers on a context itself both get them.
 */
public class BroadcastHelper {

    public static void sendBroadcast(String action) {
        Context context = WalkApplication.getAppContext();
        context.sendBroadcast(new Intent(action).setPackage(context.getPackageName()));
    }

    public static void registerActions(BroadcastReceiver receiver, String... actions) {
        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            filter.addAction(action);
        }
        WalkApplication.getAppContext().registerReceiver(receiver, filter);
    }

    /** A receiver that is not registered (any more) is ignored. */
    public static void unregisterReceiver(BroadcastReceiver receiver) {
        try {
            WalkApplication.getAppContext().unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            Logger.logThrowable(e);
        }
    }
}
