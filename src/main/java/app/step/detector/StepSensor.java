/*
 * Wraps a hardware step sensor for StepManager. It registers itself with SensorManager, forwards
 * step counts to a single StepListener through dispatchSteps when the app's feature check passes,
 * and saves a long/float pair with PreferenceWriter. Screen-state calls from StepManager reset the
 * sensor registration and, in the first half of an hour, take a partial wake lock, which is
 * released on screen-on or by a broadcast. distributeSteps spreads a count over a time span into
 * StepDataManager entries, and isValidRecord checks a speed and an amount against fixed
 * thresholds.
 */
package app.step.detector;

import app.common.util.DateFormatter;

import app.text.codec.CompressedStringTable;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.PowerManager;

import health.step.walk.WalkApplication;

import java.util.Calendar;
import java.util.Random;

public class StepSensor implements SensorEventListener {

    public int pendingSteps = 0;
    public boolean paused;
    public boolean active;
    public StepListener listener;
    public Sensor stepSensor;
    public PowerManager powerManager;
    public PowerManager.WakeLock wakeLock;
    public SensorManager sensorManager;
    public SharedPreferences preferences;
    public PreferenceWriter writer;
    /**
     * Registered in the constructor; it releases the wake lock only when the incoming action
     * matches.
     */
    public BroadcastReceiver releaseReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (CompressedStringTable.decodeString(241).equals(action)) {
                releaseWakeLock();
            }
        }
    };

    static {
        CompressedStringTable.decodeString(251);
        CompressedStringTable.decodeString(252);
        CompressedStringTable.decodeString(253);
    }

    public StepSensor() {
        sensorManager = (SensorManager) WalkApplication.getInstance().getSystemService(CompressedStringTable.decodeString(242));
        preferences = WalkApplication.getInstance().getSharedPreferences(CompressedStringTable.decodeString(243), 0);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(CompressedStringTable.decodeString(244));
        WalkApplication.getInstance().registerReceiver(this.releaseReceiver, intentFilter);
    }

    /**
     * Any held lock is released first, so this class holds at most one.
     */
    public void acquireWakeLock() {
        if (wakeLock != null) {
            wakeLock.release();
        }
        // The PowerManager is looked up on first use and cached for later acquisitions.
        if (powerManager == null) {
            powerManager = (PowerManager) WalkApplication.getInstance().getSystemService(CompressedStringTable.decodeString(250));
        }
        // PARTIAL_WAKE_LOCK keeps the CPU running with the screen off. The lock is tagged with the
        // class's simple name and acquired without a timeout, so it stays held until
        // releaseWakeLock.
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getSimpleName());
        wakeLock.acquire();
    }

    public void setListener(StepListener stepListener) {
        listener = stepListener;
    }

    public void clearListener() {
        listener = null;
    }

    public boolean isEnabled() {
        throw null;
    }

    /**
     * The alarm is set only when the minute is 50 or less, for 23:50 of the current day.
     */
    public void scheduleNightAlarm() {
        AlarmManager alarmManager = (AlarmManager) WalkApplication.getInstance().getSystemService(CompressedStringTable.decodeString(248));
        Calendar instance = Calendar.getInstance();
        int i = instance.get(Calendar.MINUTE);
        Intent intent = new Intent(CompressedStringTable.decodeString(249));
        // For example, at 14:20 the alarm targets 23:50 today, while at 23:55 nothing is
        // scheduled; seconds and milliseconds are kept from the current time.
        if (i <= 50) {
            instance.set(Calendar.HOUR_OF_DAY, 23);
            instance.set(Calendar.MINUTE, 50);
            alarmManager.set(AlarmManager.RTC_WAKEUP, instance.getTimeInMillis(), PendingIntent.getBroadcast(WalkApplication.getInstance(), 0, intent, PendingIntent.FLAG_ONE_SHOT));
        }
    }

    public boolean isSuspended() {
        // True when either flag is set; StepManager uses it to decide whether a new listener gets
        // the current total at once.
        return this.active || paused;
    }

    public boolean isSensorAvailable() {
        // Registering and unregistering are skipped unless both the manager and a sensor object
        // are present.
        return (sensorManager == null || stepSensor == null) ? false : true;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
    }

    public void onScreenStateChanged(boolean screenOn) {
        if (isEnabled()) {
            // Screen on releases the wake lock. Screen off re-registers the sensor and also takes
            // a wake lock, but only while the minute is 0 to 30.
            if (screenOn) {
                releaseWakeLock();
            } else {
                restartSensor();
                if (Calendar.getInstance().get(Calendar.MINUTE) <= 30) {
                    acquireWakeLock();
                }
            }
        }
    }

    public void dispatchSteps(int steps) {
        // Steps are dropped, not queued, when no listener is attached or the application's feature
        // check returns false.
        if (listener != null && WalkApplication.getInstance().isFeatureEnabled()) {
            listener.onStepsAdded(steps);
        }
    }

    public void restartSensor() {
        // Unregistering first means the re-registration starts from a clean SensorManager
        // registration.
        unregisterSensor();
        registerSensor();
    }

    public void releaseWakeLock() {
        if (wakeLock != null) {
            wakeLock.release();
        }
        // Cleared even when no lock was held, so the next acquireWakeLock starts from nothing.
        wakeLock = null;
    }

    public void registerSensor() {
        if (isSensorAvailable()) {
            sensorManager.registerListener(this, stepSensor, SensorManager.SENSOR_DELAY_UI);
        }
    }

    public void saveStepRecord(long j, float f) {
        // As in StepManager.savePreferences, the older pending write is cancelled so that the
        // latest pair wins.
        if (writer != null) {
            writer.cancel();
        }
        ContentValues contentValues = new ContentValues();
        contentValues.put(CompressedStringTable.decodeString(245), j);
        contentValues.put(CompressedStringTable.decodeString(246), f);
        writer = new PreferenceWriter(preferences, contentValues);
        writer.start();
    }

    // Intervals over an hour are stored in 20-minute segments; shorter ones are split at the hour boundary.
    public void distributeSteps(long start, long end, int records) {
        long duration = end - start;
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(start);
        // Speed is records per second: 600 records over 300000 ms gives 600 / 300000 * 1000 = 2.0.
        // A zero duration makes the float division give Infinity, or NaN when records is also 0.
        float speed = records * 1.0f / duration * 1000.0f;
        if (duration > 3600000L) {
            Random random = new Random();
            random.setSeed(DateFormatter.currentMillis());
            while (records > 0) {
                // Each segment spans 20 minutes less one second, and the next segment starts
                // exactly 20 minutes after the previous start, leaving a one-second gap.
                long nextStart = start + 1200000L;
                long time = nextStart - 1000L;
                if (time > end) {
                    time = end;
                }
                long segmentDuration = time - start;
                // The segment's share is its length in seconds times (speed plus a random 0 to 1).
                // For example, speed 0.5 over 1199 s gives between 599 and 1798.
                int steps = (int) ((random.nextFloat() + speed) * segmentDuration / 1000.0f);
                // A share larger than what remains takes all of it. A share of 0 or 1 falls back
                // to a fixed batch of up to 100, so records still drains when speed is tiny.
                if (steps > 1) {
                    int remaining;
                    if (steps > records) {
                        remaining = 0;
                        steps = records;
                    } else {
                        remaining = records - steps;
                    }
                    StepDataManager.getInstance().saveSportData(start, time, 0, 0, steps);
                    records = remaining;
                } else {
                    int batch;
                    if (records < 100) {
                        batch = records;
                    } else {
                        batch = 100;
                    }
                    records -= batch;
                    StepDataManager.getInstance().saveSportData(start, time, 0, 0, batch);
                }
                // Reaching end stops the loop whatever count remains; running out of records stops
                // it earlier.
                if (time >= end) {
                    return;
                }
                start = nextStart;
            }
            return;
        }
        // An interval of an hour or less crosses at most one hour boundary.
        int startHour = instance.get(Calendar.HOUR_OF_DAY);
        instance.setTimeInMillis(end);
        // When both ends fall in the same hour, the whole count goes into a single entry.
        if (startHour == instance.get(Calendar.HOUR_OF_DAY)) {
            StepDataManager.getInstance().saveSportData(start, end, 0, 0, records);
        } else {
            instance.setTimeInMillis(start);
            // The split point is hh:59:59 of the start hour, keeping start's milliseconds; the
            // second entry begins one second later, in the next hour.
            instance.set(Calendar.MINUTE, 59);
            instance.set(Calendar.SECOND, 59);
            long time2 = instance.getTimeInMillis();
            // The first part is elapsed whole seconds times speed. Example: 14:50:00 to 15:10:00
            // with 600 records gives speed 0.5, then 599 s * 0.5 = 299 for the first part, leaving
            // 301.
            int firstPart = (int) ((time2 - start) / 1000L * speed);
            // A part of 0 or 1 is not recorded at all.
            if (firstPart > 1) {
                StepDataManager.getInstance().saveSportData(start, time2, 0, 0, firstPart);
            }
            int rest = records - firstPart;
            if (rest > 1) {
                StepDataManager.getInstance().saveSportData(time2 + 1000L, end, 0, 0, rest);
            }
        }
    }

    public void unregisterSensor() {
        if (isSensorAvailable()) {
            sensorManager.unregisterListener(this);
        }
    }

    public void onResume() {
        registerSensor();
    }

    public void onDestroy() {
    }

    public boolean isValidRecord(float mSpeed, int miles) {
        // Speeds above 3.5, or at or below 0, are always accepted. Inside (0, 3.5] the second
        // argument must reach a threshold that rises as speed falls: 300 above 3.0, 1800000 from
        // 2.5, 43200000 from 1.8. Any lower speed returns false.
        if (mSpeed <= 3.5f && mSpeed > 0.0f) {
            if (mSpeed > 3.0f && mSpeed <= 3.5f && miles >= 300) {
                return true;
            }
            if (mSpeed >= 2.5f && miles >= 1800000L) {
                return true;
            }
            return mSpeed >= 1.8f && miles >= 43200000L;
        }
        return true;
    }
}
