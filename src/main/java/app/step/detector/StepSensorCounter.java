/*
 * Step source built on the hardware step counter, falling back to the single-step detector.
 * requestSync creates a callback wrapper whose onTick runs at once, setting pendingSteps to 100
 * and registering the sensor. Counter events must pass a minimum gap and a rate check before
 * dispatchSteps gets the delta. The first counter event while unpaused also runs
 * syncHistoricalSteps, which spreads the steps since the stored baseline over the missed days and
 * then sets paused. Detector events dispatch one step each.
 */
package app.step.detector;

import app.common.util.DateFormatter;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.text.format.DateUtils;

import health.step.walk.WalkApplication;

import java.util.Calendar;
import java.util.List;
import java.util.Random;

public class StepSensorCounter extends StepSensor {

    /**
     * Created lazily by requestSync; its onTick fires the callback built in createCallback.
     */
    public StepDetectorBase wrapper;
    /**
     * Set once syncHistoricalSteps has run. onDestroy uses it to choose between saving a record
     * and clearing paused.
     */
    public boolean eventReceived = false;
    /**
     * Time and raw counter value of the previous event, used for the gap and the delta; a
     * lastStepValue of 0 means no event has been seen yet.
     */
    public long lastEventTime;
    public float lastStepValue;
    /** While true, counter events skip syncHistoricalSteps; nothing sets it, so history always syncs. */
    public boolean skipHistorySync;

    public StepSensorCounter() {
        // choose between a step counter sensor or step detector
        stepSensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        if (stepSensor == null) {
            stepSensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR);
            // With only the detector, paused starts true, so counter history sync is skipped.
            paused = true;
        }
    }

    @Override
    public void onDestroy() {
        // If a counter event was handled, saves the stored last_sync_step under the current time.
        // Otherwise it clears paused so history sync runs on the next counter event.
        super.onDestroy();
        Calendar calendar = Calendar.getInstance();
        float lastSteps = preferences.getFloat("last_sync_step", 0);
        if (!eventReceived) {
            paused = false;
        } else {
            saveStepRecord(calendar.getTimeInMillis(), lastSteps);
        }
    }

    @Override
    public boolean isEnabled() {
        // True only for the detector fallback, which then gets the night alarm in onResume.
        return stepSensor!=null && stepSensor.getType() == Sensor.TYPE_STEP_DETECTOR;
    }

    /**
     * 同步历史步数
     */
    @Override
    public void onResume() {
        requestSync();
        if (isEnabled()) {
            scheduleNightAlarm();
        }
    }

    @Override
    public void onSensorChanged(final SensorEvent event) {
        super.onSensorChanged(event);
        // The base class still sees every event before the feature gate.
        if (!WalkApplication.getInstance().isFeatureEnabled()) {
            return;
        }
        if (event == null || event.sensor == null) {
            return;
        }
        if (event.sensor.getType() == Sensor.TYPE_STEP_DETECTOR) {
            handleStepDetector(event);
        } else if (event.sensor.getType() == Sensor.TYPE_STEP_COUNTER) {
            handleStepCounter(event);
        }
    }

    /**
     * 同步上次记录以来的历史步数，超过30000步的数据不同步
     *
     * @param event
     */
    public final void syncHistoricalSteps(SensorEvent event) {
        long timestamp = DateFormatter.currentMillis();
        // History sync runs only while unpaused. Either way, the current reading is saved with
        // saveStepRecord and eventReceived is set.
        if (!paused) {
            long lastTimeStamp = preferences.getLong("last_sync_time", 0);
            float lastSyncStep = preferences.getFloat("last_sync_step", 0);
            // Steps since the stored baseline. This is negative when the counter dropped below the
            // baseline, as after a counter reset.
            float steps = event.values[0] - lastSyncStep;
            // Without both a stored step value and a stored time there is no baseline, so nothing
            // is distributed.
            boolean mayUpdateDatabase = (lastSyncStep > 0 && lastTimeStamp > 0);
            if (mayUpdateDatabase) {
                Calendar tempCal = Calendar.getInstance();
                long start = lastTimeStamp;
                long latestRecordTime = StepDataManager.getInstance().getLatestRecordTime() * 1000;
                // The window starts at the later of the last sync and the latest record's day
                // start, in milliseconds.
                start = Math.max(start, latestRecordTime);
                long diff = timestamp - start;
                int period = (int) (diff / 1000);

                if (DateUtils.isToday(start)) {
                    boolean plausible = true;
                    // After a drop, the raw reading is used as the step count, and counts of 0 or
                    // less or over 30000 are discarded.
                    if (steps < 0) {
                        steps = event.values[0];
                        plausible = !(steps <= 0 || steps > 30000);
                    }
                    if (plausible) {
                        diff = timestamp - start;
                        period = (int) (diff / 1000);
                        float rate = period > 0 ? steps / period : 0;
                        // distributeSteps gets the whole window when isValidRecord returns false
                        // for the rate in steps per second.
                        if (!isValidRecord(rate, period)) {
                            distributeSteps(start, timestamp, (int) steps);
                        }
                    }
                } else {
                    // cross day(s)
                    if (steps < 0) {
                        // Across days, a dropped counter uses its raw reading, or 0 when that
                        // reading is above 30000.
                        steps = event.values[0] > 30000 ? 0 : event.values[0];
                    }
                    tempCal.setTimeInMillis(timestamp);
                    int endDate = tempCal.get(Calendar.DAY_OF_YEAR);
                    tempCal.setTimeInMillis(start);
                    int startDate = tempCal.get(Calendar.DAY_OF_YEAR);
                    int daysDiff = endDate - startDate;
                    // Day numbers come from DAY_OF_YEAR, so a span over 7 days or one across a
                    // year end, which gives a negative difference, distributes nothing.
                    if (daysDiff >= 0 && daysDiff <= 7) {
                        tempCal.set(Calendar.HOUR_OF_DAY, 23);
                        tempCal.set(Calendar.MINUTE, 59);
                        tempCal.set(Calendar.SECOND, 59);
                        for (int i = startDate; i <= endDate; i++) {
                            int daySeconds = (int) ((tempCal.getTimeInMillis() - start) / 1000);
                            float daySecondsValue = daySeconds;
                            // 按当天所占时长比例分配步数
                            int daySteps = (int) (daySecondsValue * 1.0f / period * steps);
                            // A day share above 4997 is replaced by a random value from 3019 to
                            // 3518.
                            if (daySteps > 4997) {
                                daySteps = new Random().nextInt(500) + 3019;
                            }

                            if (daySteps > 0 && !isValidRecord(daySteps * 1.0f / daySecondsValue, daySeconds)) {
                                distributeSteps(start, tempCal.getTimeInMillis(), daySteps);
                            }
                            // The next segment begins two seconds after 23:59:59, at 00:00:01. The
                            // last segment ends at the current time, and the others end at
                            // 23:59:59 of their day.
                            start = tempCal.getTimeInMillis() + 2 * 1000;
                            if (i == (endDate - 1)) {
                                tempCal.setTimeInMillis(timestamp);
                            } else {
                                tempCal.setTimeInMillis(start);
                                tempCal.set(Calendar.HOUR_OF_DAY, 23);
                                tempCal.set(Calendar.MINUTE, 59);
                                tempCal.set(Calendar.SECOND, 59);
                            }
                        }
                    }

                }
            }
            // Pausing makes this sync run once until onDestroy clears paused, and the listener is
            // told the data changed.
            paused = true;
            if (listener != null) {
                listener.onRefresh();
            }
        }
        saveStepRecord(timestamp, event.values[0]);
        eventReceived = true;
    }
    /**
     * lastSyncTime is the later of the stored sync time and the latest record, or 00:01 today when
     * neither is from today. The wrapper's onTick ignores that value and runs the callback at
     * once, so the sensor is registered before requestSync returns.
     */
    public void requestSync() {
        if (wrapper == null) {
            createCallback();
        }
        if (wrapper != null) {
            long lastSyncTime = preferences.getLong("last_sync_time", 0);
            long latestRecordTime = StepDataManager.getInstance().getLatestRecordTime() * 1000;
            lastSyncTime = Math.max(lastSyncTime, latestRecordTime);
            if (lastSyncTime == 0 || !DateUtils.isToday(lastSyncTime)) {// 没有保存 或者 不是今天
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(DateFormatter.currentMillis());
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 1);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                lastSyncTime = calendar.getTimeInMillis();
            }
            wrapper.onTick(lastSyncTime);
        }
    }
    public final void handleStepCounter(SensorEvent event) {
        if (event.values[0] > (1L << 31)) {
            // stepsSinceReboot shouldn't be more than the max int value -> ignore the event
            return;
        }

        long diff;
        long timestamp = DateFormatter.currentMillis();

        diff = timestamp - lastEventTime;
        // pendingSteps acts as the minimum gap in milliseconds between handled events, and it is
        // 100 once the callback has run. Events arriving sooner only save the reading.
        if (diff >= pendingSteps) {
            if (lastStepValue != event.values[0]) {
                // The first event, where lastStepValue is 0, counts as 0 steps, and so does a drop
                // in the counter.
                float deltaStepValue = lastStepValue == 0 ? 0 : event.values[0] - lastStepValue;
                deltaStepValue = deltaStepValue > 0 ? deltaStepValue : 0;
                // Jumps of more than 10 steps are checked for speed. For example, 20 steps in 4000
                // ms is 5 per second and is dropped, while 20 in 10000 ms is 2 per second and is
                // kept.
                if (deltaStepValue > 10 && diff > 0) {
                    // calculate steps/second
                    float rate = (deltaStepValue / (float) diff) * 1000f;
                    if (rate > 3.5) { // > 3.5 steps/second -> ignore

                        deltaStepValue = 0;
                    }
                }
                int steps = (int) deltaStepValue;
                dispatchSteps(steps);

                if (!skipHistorySync) {
                    syncHistoricalSteps(event);
                }
            }
        } else {
            saveStepRecord(timestamp, event.values[0]);
        }


        // Both branches make this event the new reference, so a rejected jump is not counted later
        // either.
        lastEventTime = timestamp;
        lastStepValue = event.values[0];
    }
    public final void createCallback() {
        // The callback resets the wrapper, sets the 100 ms event gap and registers the sensor.
        wrapper = CallbackFactory.wrap(new ResultCallback() {
            @Override
            public void onResult(List<Object> result) {
                wrapper.reset();
                pendingSteps = 100;
                registerSensor();
            }
        });
    }
    /**
     * 单步检测器事件
     */
    public final void handleStepDetector(SensorEvent event) {
        long timestamp = DateFormatter.currentMillis();
        long diff = timestamp - lastEventTime;
        // Updated before the gap check, so any event closer than pendingSteps to its predecessor
        // is dropped, even within a steady stream.
        lastEventTime = timestamp;
        if (diff < pendingSteps) {
            return;
        }
        // step.detector always returns 1.0
        dispatchSteps(1);
    }
}
