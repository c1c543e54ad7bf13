/*
 * Keeps the app's current step total in a process-wide singleton, which the static initializer
 * creates. A StepSensor is attached through attachSensor and reports batches through onStepsAdded.
 * Each accepted batch is added to a float total, the total and day-of-year are saved through
 * PreferenceWriter, and the new total is posted to every registered StepListener through
 * TaskRunner. Construction registers a broadcast receiver whose actions drive sensor screen-state
 * changes and onNewDay. It also arms an alarm just after the next midnight and loads a stored
 * total when the stored day matches today. onNewDay zeroes and clears everything and arms the next
 * alarm.
 */
package app.step.detector;

import app.common.util.DateFormatter;
import app.common.util.PreferenceHelper;

import app.text.codec.CompressedStringTable;

import lib.task.Task;
import lib.task.TaskRunner;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Environment;

import health.step.walk.WalkApplication;
import health.step.walk.model.TodaySportList;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class StepManager implements StepListener {

    /**
     * Set by the task the constructor submits, so it may still be null right after construction.
     */
    public static String currentDate;
    public static boolean dataFileExists;
    /**
     * Created eagerly in the static initializer; getInstance builds one only while this is null.
     */
    public static StepManager instance;
    public StepSensor sensor;
    public PreferenceWriter pendingWriter;
    public ArrayList<StepListener> listeners = new ArrayList<>(4);
    /**
     * Kept as a float but only ever given whole numbers; getStepCount and listeners receive it
     * truncated to int.
     */
    public float steps = 0.0f;
    public SharedPreferences prefs = WalkApplication.getInstance().getSharedPreferences(CompressedStringTable.decodeString(260), 0);
    /**
     * Captured at construction and replaced by onNewDay; savePreferences stores it, and loadSteps
     * compares a stored day against it.
     */
    public int dayOfYear = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);

    static {
        CompressedStringTable.decodeString(289);
        CompressedStringTable.decodeString(290);
        CompressedStringTable.decodeString(291);
        CompressedStringTable.decodeString(292);
        String externalPath = Environment.getExternalStorageDirectory() + CompressedStringTable.decodeString(293);
        instance = new StepManager();
    }

    public StepManager() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(CompressedStringTable.decodeString(261));
        intentFilter.addAction(CompressedStringTable.decodeString(262));
        intentFilter.addAction(CompressedStringTable.decodeString(263));
        WalkApplication.getInstance().getApplicationContext().registerReceiver(new ActionReceiver(), intentFilter);
        // The date string and file check run on a background task, so the constructor returns
        // before currentDate and dataFileExists are set.
        TaskRunner.submit(new Task() {
            @Override
            public void run() {
                currentDate = new SimpleDateFormat(CompressedStringTable.decodeString(254)).format(new Date());
                String path = Environment.getExternalStorageDirectory() + CompressedStringTable.decodeString(255);
                if (new File(path + CompressedStringTable.decodeString(256)).exists()) {
                    dataFileExists = true;
                }
            }
        });
        scheduleMidnightReset();
        loadSteps();
    }

    /**
     * The method is static synchronized and also locks StepManager.class, which is the same
     * monitor, so the inner block adds no further exclusion.
     */
    public static synchronized StepManager getInstance() {
        StepManager stepManager;
        synchronized (StepManager.class) {
            if (instance == null) {
                instance = new StepManager();
            }
            stepManager = instance;
        }
        return stepManager;
    }

    @Override
    public void onRefresh() {
        StringBuilder sb = new StringBuilder();
        sb.append(CompressedStringTable.decodeString(269));
        sb.append(CompressedStringTable.decodeString(270));
        sb.append(steps);
        sb.append(CompressedStringTable.decodeString(271));
        // Notification is posted rather than run inline; the posted task takes the listeners lock
        // again when it runs, so the iteration stays guarded even though the outer lock has been
        // released by then.
        synchronized (listeners) {
            TaskRunner.post(new Runnable() {
                @Override
                public void run() {
                    synchronized (listeners) {
                        for (StepListener listener : listeners) {
                            listener.onRefresh();
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onStepsAdded(int records) {
        // Batches above 5000 are dropped whole rather than clamped: a report of 5001 leaves the
        // total unchanged and writes nothing.
        if (records > (1000 * 5)) {
            return;
        }
        // Each accepted batch is saved and broadcast at once; savePreferences cancels the previous
        // pending write, so rapid batches collapse toward the newest total.
        steps += records;
        savePreferences();
        notifyListeners();
    }

    public void addListener(StepListener stepListener) {
        if (stepListener != null) {
            synchronized (listeners) {
                listeners.add(stepListener);
            }
            // A new listener gets an immediate refresh and the current total only while an
            // attached sensor reports isSuspended; otherwise it waits for the next
            // notifyListeners.
            if (sensor != null && sensor.isSuspended()) {
                stepListener.onRefresh();
                if (steps > 0.0f) {
                    stepListener.onStepsAdded((int) steps);
                }
            }
        }
    }

    public final void clearPreferences() {
        new PreferenceWriter(prefs, null).start();
    }

    public int getStepCount() {
        return (int) steps;
    }

    public final void loadSteps() {
        // A stored total is restored only when the stored day equals today and nothing has been
        // counted yet; a missing day key defaults to today, so a total stored without a day still
        // loads. Example: a stored 9500.7 is cast to 9500, then reset to 0 by the 9000 cap.
        if (prefs.getInt(CompressedStringTable.decodeString(264), dayOfYear) == dayOfYear && steps == 0.0f) {
            steps = (float) ((int) prefs.getFloat(CompressedStringTable.decodeString(265), 0.0f));
            if (steps > 9000.0f) {
                steps = 0.0f;
            }
        }
        Calendar instance = Calendar.getInstance();
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(CompressedStringTable.decodeString(266));
        stringBuffer.append(instance.get(Calendar.HOUR_OF_DAY));
        stringBuffer.append(CompressedStringTable.decodeString(267));
        stringBuffer.append(instance.get(Calendar.MINUTE));
        stringBuffer.append(CompressedStringTable.decodeString(268));
        stringBuffer.append(steps);
    }

    public final void scheduleMidnightReset() {
        AlarmManager alarmManager = (AlarmManager) WalkApplication.getInstance().getSystemService(CompressedStringTable.decodeString(274));
        Calendar instance = Calendar.getInstance();
        // Setting the hour to 24 makes the lenient Calendar roll over to 00:00 of the next day;
        // the alarm is set 2 seconds after that midnight.
        instance.set(Calendar.HOUR_OF_DAY, 24);
        instance.set(Calendar.MINUTE, 0);
        instance.set(Calendar.SECOND, 0);
        instance.set(Calendar.MILLISECOND, 0);
        PendingIntent broadcast = PendingIntent.getBroadcast(WalkApplication.getInstance(), 0, new Intent(CompressedStringTable.decodeString(275)), 1073741824);
        // RTC_WAKEUP wakes the device at that wall-clock time; onNewDay calls this method again to
        // arm the following night.
        alarmManager.set(AlarmManager.RTC_WAKEUP, instance.getTimeInMillis() + 2000L, broadcast);
    }

    public final void onNewDay() {
        Calendar instance = Calendar.getInstance();
        int i = instance.get(Calendar.DAY_OF_YEAR);
        new SimpleDateFormat(CompressedStringTable.decodeString(272)).format(instance.getTime());
        // Zeroing steps before clearPreferences and notifyListeners means listeners see 0, and the
        // cleared store leaves loadSteps no total to restore.
        steps = 0.0f;
        PreferenceHelper.getInstance().putInt(CompressedStringTable.decodeString(273), -1);
        clearPreferences();
        notifyListeners();
        dayOfYear = i;
        // The sensor's onDestroy is called only when the day change is handled during hour 0.
        if (instance.get(Calendar.HOUR_OF_DAY) == 0 && sensor != null) {
            sensor.onDestroy();
        }
        scheduleMidnightReset();
    }

    public final void notifyListeners() {
        synchronized (listeners) {
            for (StepListener listener : listeners) {
                // One task per listener is posted, and each reads steps when it runs, so a
                // listener may receive a total newer than the one that triggered the post.
                TaskRunner.post(new Task() {
                    @Override
                    public void run() {
                        listener.onStepsAdded((int) steps);
                    }
                });
            }
        }
    }

    public void removeListener(StepListener stepListener) {
        synchronized (listeners) {
            listeners.remove(stepListener);
        }
    }

    public final void savePreferences() {
        ContentValues contentValues = new ContentValues();
        contentValues.put(CompressedStringTable.decodeString(285), steps);
        contentValues.put(CompressedStringTable.decodeString(286), dayOfYear);
        // Cancelling the older writer stops its commit if that has not happened yet, so the newest
        // snapshot wins.
        if (pendingWriter != null) {
            pendingWriter.cancel();
        }
        pendingWriter = new PreferenceWriter(prefs, contentValues);
        pendingWriter.start();
    }

    /**
     * Replaces the total with steps2 outright instead of adding to it, then saves and notifies as
     * onStepsAdded does.
     */
    public void setSteps(int steps2) {
        long addDayOffset = DateFormatter.addDayOffset(DateFormatter.currentMillis(), 0);
        TodaySportList daySummary = StepDataManager.getInstance().getDaySummary(CompressedStringTable.decodeString(276), addDayOffset / 1000L);
        StringBuffer buffer = new StringBuffer();
        Calendar instance = Calendar.getInstance();
        StringBuffer stringBuffer = buffer.append(CompressedStringTable.decodeString(277)).append(instance.get(11)).append(CompressedStringTable.decodeString(278)).append(instance.get(12)).append(CompressedStringTable.decodeString(279)).append(CompressedStringTable.decodeString(280)).append(steps).append(CompressedStringTable.decodeString(281)).append(steps2).append(CompressedStringTable.decodeString(282));
        if (daySummary != null) {
            stringBuffer.append(CompressedStringTable.decodeString(283));
            stringBuffer.append(daySummary.step);
            stringBuffer.append(CompressedStringTable.decodeString(284));
        }
        steps = (float) steps2;
        savePreferences();
        notifyListeners();
    }

    /**
     * Swapping sensors first detaches the old sensor's listener, so only the new sensor feeds this
     * manager. setSteps(0) then zeroes the total before the sensor resumes, which discards any
     * total loaded at construction.
     */
    public void attachSensor(StepSensor stepSensor) {
        if (stepSensor != null) {
            if (sensor != null) {
                sensor.clearListener();
            }
            stepSensor.setListener(this);
            sensor = stepSensor;
            setSteps(0);
            stepSensor.onResume();
        }
    }

    /**
     * Handles the registered broadcasts: one action passes a false screen state to the sensor
     * after a one-second delay, another passes true at once, and a third runs onNewDay.
     */
    public class ActionReceiver extends BroadcastReceiver {

        public ActionReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // This is an independent if, not part of the else-if chain below. The sensor field is
            // read again when the delayed task runs, so a sensor attached or replaced during that
            // second is the one notified.
            if (CompressedStringTable.decodeString(257).equals(action)) {
                TaskRunner.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (sensor != null) {
                            sensor.onScreenStateChanged(false);
                        }
                    }
                }, 1000L);
            }
            if (CompressedStringTable.decodeString(258).equals(action)) {
                if (sensor != null) {
                    sensor.onScreenStateChanged(true);
                }
            } else if (CompressedStringTable.decodeString(259).equals(action)) {
                onNewDay();
            }
        }
    }
}
