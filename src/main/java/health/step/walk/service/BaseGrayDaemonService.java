package health.step.walk.service;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Base service that refuses binding and returns START_STICKY.
 */
public class BaseGrayDaemonService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return Service.START_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Enters the foreground only below Android 7.1. On newer versions creation leaves it as a
        // background service.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.N_MR1) {
            startDaemonForeground();
        }
    }

    public final void startDaemonForeground() {
        // Below 4.3 it goes to the foreground directly. Otherwise it first starts
        // DaemonInnerService, ignores any failure from that, and then makes the same foreground
        // call with id 30000001.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
            startForeground(30000001, new Notification());
        } else {
            // start InnerService
            Intent innerIntent = new Intent(this, DaemonInnerService.class);
            try {
                startService(innerIntent);
            } catch (Throwable ignored) {
            }
            startForeground(30000001, new Notification());
        }
    }


    @Override
    public void onDestroy() {
        // Mirrors onCreate: foreground is removed only on the versions that entered it.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.N_MR1) {
            stopForeground(true);
        }
        super.onDestroy();
    }

    /**
     * Takes the same foreground id and leaves it at once, removing the notification the outer
     * service shows under that id.
     */
    public static class DaemonInnerService extends Service {

        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }

        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            startForeground(30000001, new Notification());
            stopForeground(true);
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }
    }
}
