/*
 * Keeps a process-wide on/off flag for the long step notification in PreferenceHelper and tells
 * registered listeners when it turns on or off. Building and updating the notification itself is
 * delegated to StepNotifier.
 */
package notification.step;

import app.common.util.PreferenceHelper;

import android.app.Notification;
import android.content.Context;

import health.step.walk.WalkApplication;

import java.util.ArrayList;
import java.util.List;

public class LongNotificationController {

    public interface Listener {
        void onStart();
        void onStop();
    }

    /**
     * Created lazily by getInstance on its first call.
     */
    public static LongNotificationController instance;

    public List<Listener> listeners = new ArrayList<>();

    public static LongNotificationController getInstance() {
        if (instance == null) {instance = new LongNotificationController();}
        return instance;
    }


    /**
     * Stores the flag first, then fires onStart for every listener when enabled (through
     * onAppStart) or onStop when disabled.
     */
    public void setLongNotificationEnabled(boolean enabled) {
        PreferenceHelper.getInstance().putBoolean("key_open_long_notification", enabled);

        if(enabled) {
            onAppStart(WalkApplication.getInstance());
        } else {
            notifyListenersStop();
        }

    }



    public boolean isLongNotificationEnabled() {
        // Defaults to true, so the notification counts as enabled until the flag is first written.
        return PreferenceHelper.getInstance().getBoolean("key_open_long_notification", true);
    }

    public synchronized void addListener(Listener listener) {
        if(listeners == null) {
            listeners = new ArrayList<>();
        }
        listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        if(listeners == null || listeners.isEmpty()) {return;}
        listeners.remove(listener);
    }

    public void restoreLongNotification() {
        // Re-applies the stored flag, which fires the start or stop callbacks again even though
        // the value does not change.
        setLongNotificationEnabled(isLongNotificationEnabled());
    }





    /**
     * @param stepCount how many steps have been recorded today
     * @param stepGoal how many steps the user is expected to walk today
     * @return the ongoing step notification
     */
    public Notification buildNotification(int stepCount, int stepGoal) {
        return StepNotifier.getInstance().buildNotification(stepCount, stepGoal);
    }

    /**
     * Listeners run on the caller's thread in registration order. An exception from one stops the
     * rest.
     */
    public synchronized void notifyListenersStart() {
        if(null != listeners && !listeners.isEmpty()) {
            for(Listener listener : listeners) {
                listener.onStart();
            }
        }

    }

    public void startNotification(Context ctx) {
        StepNotifier.getInstance().initialize(ctx);
    }

    public void notifyListenersStop(){
        if(null != listeners && !listeners.isEmpty()) {
            for(Listener listener : listeners) {
                listener.onStop();
            }
        }
    }

    /**
     * The context is not used; this only fires onStart.
     */
    public void onAppStart(Context ctx) {
        notifyListenersStart();
    }

    public void updateNotificationProgress(int percent,int stepCount,int stepGoal) {
        StepNotifier.getInstance().updateNotification(percent,stepCount,stepGoal);
    }
}
