package health.step.walk.service;

import app.text.codec.CompressedStringTable;

import lib.task.TaskRunner;
import lib.task.Task;

import app.common.util.BroadcastHelper;
import app.common.util.DateFormatter;
import app.common.util.PreferenceHelper;
import notification.step.LongNotificationController;
import app.startup.monitor.AppUtils;
import app.step.detector.StepDataManager;
import app.step.detector.StepListener;
import app.step.detector.StepManager;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.os.SystemClock;

import androidx.annotation.Nullable;

import health.step.walk.WalkApplication;
import health.step.walk.model.TodaySportList;
import health.step.walk.stepservice.StepHistoryService;

/**
 * Core service for step counting functionality.
 * <p>
 * Responsibilities:
 * - Manage periodic alarms and hourly check
 * - Handle foreground notification for long-running steps tracking
 * - Sync steps to the database
 */

public class StepCounterServices extends BaseGrayDaemonService implements StepListener, LongNotificationController.Listener {
    // Indicates whether step recording is active

    public boolean isRecording = false; // 标记状态

    /**
     * Notification refresh needs both limits met: 5 s elapsed and 10 steps changed. For example,
     * 12 steps after 3 s does not refresh.
     */
    public static int minUpdateIntervalMs = 5 * 1000; // Minimum interval between notification updates (in milliseconds)
    public static int minUpdateSteps = 10;            // Minimum steps changed to trigger notification update
    /**
     * saveStepHistory returns early when the last save was under 600000 ms ago.
     */
    public static long saveIntervalMs = 10 * 60 * 1000; // Interval to save step progress to DB (10 min)

    /**
     * The wakeup alarm is one-shot (set, not setRepeating) and recurs only when it is rescheduled.
     */
    public static long wakeupIntervalMs = 3 * 60 * 1000; // Delay before the wakeup alarm fires (3 min)


    private static final String ACTION_HOURLY_ALARM = CompressedStringTable.decodeString(386);   // Hourly periodic alarm action
    private static final String ACTION_DAILY_ALARM = CompressedStringTable.decodeString(385);    // Daily periodic alarm action
    private static final String ACTION_WAKEUP_ALARM = CompressedStringTable.decodeString(387);   // Wakeup alarm action

    static {
        // Decoded at class load; the results are not kept
        CompressedStringTable.decodeString(396);
        CompressedStringTable.decodeString(397);
        CompressedStringTable.decodeString(398);
    }

    public BroadcastReceiver stepReceiver;      // Receiver to handle service control actions
    public AlarmManager alarmManager;           // System alarm manager

    public PendingIntent hourlyPendingIntent;   // PendingIntent for hourly check
    public PendingIntent dailyPendingIntent;    // PendingIntent for daily check
    public PendingIntent wakeupPendingIntent;

    /**
     * Today's total loaded from the database. The notification shows baseSteps plus the detector
     * count.
     */
    public int baseSteps = 0;                   // Steps offset at service start
    public long lastUpdateTime = 0;             // Last time the notification was updated

    /**
     * Absolute total (baseSteps + steps) at the last refresh. Resetting it to 0 makes the next
     * step delta large.
     */
    public int lastReportedSteps = 0;           // Last reported steps (absolute)
    public BroadcastReceiver controlReceiver;
    /**
     * Starts at 0, so the first debounced check always passes.
     */
    public long lastCheckTime; // 全局变量用于防抖
    public boolean stepUpdateEnabled = true;


    /**
     * Ensure the StepCounterServices is running.
     * <p>
     * This method can be called from Activity or Receiver context.
     */
    public static void ensureServiceRunning(Context context) {
        // Any exception from the running check or startService is swallowed, so callers get no
        // failure signal.
        try {
            if (!AppUtils.isServiceRunning(WalkApplication.getAppContext(), StepCounterServices.class.getName())) { // Check if service is not running
                Intent service = new Intent(CompressedStringTable.decodeString(378));
                // Setting the package lets startService accept this action-based intent on Android
                // 5 and later, which require explicit service intents.
                service.setPackage(context.getPackageName()); // Set target package to current app
                context.startService(service); // Start the service
            } else {
                // When the service is already running, only the notification is re-ensured.
                LongNotificationController.getInstance().onAppStart(context);  // 确保通知启动
            }
        } catch (Exception e) {
            // The service could not be started; ignored
        }
    }

    @Override
    public void onRefresh() {
        // Must be set before recording, because recordSteps and saveStepHistory do nothing while
        // it is false.
        isRecording = true;
        recordSteps(true);
    }

    @Override
    public void onStop() {
        // Leaves the foreground and removes the notification. stepReceiver stays referenced after
        // it is unregistered.
        stopForeground(true); // Stop service as foreground and remove notification
        if (stepReceiver != null) {
            BroadcastHelper.unregisterReceiver(stepReceiver); // Unregister the broadcast receiver
        }
    }

    @Override
    public void onStart() {
        // Load today's step progress
        loadTodaySteps();

        // The notification starts from baseSteps, so loadTodaySteps must run first. The goal
        // defaults to 5000.
        startForeground(5939, LongNotificationController.getInstance().buildNotification(baseSteps,
                PreferenceHelper.getInstance().getInt(CompressedStringTable.decodeString(391), 5000))); // Start as foreground service

        // Update notification
        updateNotificationProgress(StepManager.getInstance().getStepCount());

        // Any action other than the two checked falls to the last branch. That branch also clears
        // lastReportedSteps, so the next onStepsAdded refresh is not held back by step delta.
        stepReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {

                boolean longNotificationEnabled = LongNotificationController.getInstance().isLongNotificationEnabled();

                String action = intent.getAction();
                if (action.equals(CompressedStringTable.decodeString(376))) {
                    if (longNotificationEnabled) {
                        loadTodaySteps(); // Reload steps from DB//更新target显示
                        updateNotificationProgress(StepManager.getInstance().getStepCount());
                    }
                } else if (action.equals(CompressedStringTable.decodeString(377))) {
                    if (longNotificationEnabled) {
                        loadTodaySteps(); // Reload steps from DB//更新target显示
                    }
                } else {
                    if (longNotificationEnabled) {
                        // Reset report baseline and recalc progress
                        loadTodaySteps(); // Reload steps from DB//更新target显示
                        lastReportedSteps = 0;
                        updateNotificationProgress(StepManager.getInstance().getStepCount());
                    }
                }


            }
        };

        // Registered through BroadcastHelper for two actions and unregistered in onStop.
        BroadcastHelper.registerActions(stepReceiver, CompressedStringTable.decodeString(392), CompressedStringTable.decodeString(393));
    }

    @Override
    public void onStepsAdded(int steps) {

        if (LongNotificationController.getInstance().isLongNotificationEnabled()) {
            // A baseSteps of 0 is treated as not loaded, so a day with no saved steps reloads on
            // every callback.
            if (baseSteps == 0) {
                loadTodaySteps();
            }

            long currentTime = DateFormatter.currentMillis();
            // abs keeps a backwards clock change from producing a negative gap.
            long timeSinceLast = Math.abs(currentTime - lastUpdateTime);
            // Example: baseSteps 1000, steps 25 and lastReportedSteps 1012 give a delta of 13,
            // which is enough to refresh.
            int stepDelta = Math.abs(baseSteps + steps - lastReportedSteps);

            // Only update if enough time or step difference has passed
            if (stepUpdateEnabled && timeSinceLast >= minUpdateIntervalMs && stepDelta >= minUpdateSteps) {
                updateNotificationProgress(steps);

                // The time is read again after the refresh, so the 5 s window starts once it is
                // done.
                lastUpdateTime = DateFormatter.currentMillis();
                lastReportedSteps = baseSteps + steps;
            }
        }

    }

    /**
     * Register Control Receiver for handling alarm actions
     */
    public final void registerControlReceiver() {

        controlReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();

                if (action.equals(CompressedStringTable.decodeString(371))) {

                    // 防抖：15分钟内只处理一次
                    if (DateFormatter.currentMillis() - getLastCheckTime(StepCounterServices.this) < 15 * 60 * 1000) { // 15分钟
                        return;
                    }
                    // The time is stored before the work is queued, so another broadcast within 15
                    // min is ignored, including its alarm reschedule.
                    setLastCheckTime(StepCounterServices.this, DateFormatter.currentMillis());

                    // Reset hourly alarm
                    triggerHourlyAlarm(StepCounterServices.this);

                    // The database sync and reminder run off the receiver thread through
                    // TaskRunner.
                    TaskRunner.execute(new Task() {
                        @Override
                        public void run() {
                            triggerRecordSteps(StepCounterServices.this, false);
                            // Send daily first reminder broadcast
                            triggerDailyReminder(StepCounterServices.this);
                        }
                    });


                } else if (CompressedStringTable.decodeString(372).equals(action)) {

                    // Reset daily alarm
                    triggerDailyAlarm(StepCounterServices.this);

                    TaskRunner.execute(new Task() {
                        @Override
                        public void run() {
                            int hourOfDay = DateFormatter.getHourOfDay(DateFormatter.currentMillis());
                            // Broadcasts only when the alarm fires during hour 0.
                            if (hourOfDay == 0) {

                                BroadcastHelper.sendBroadcast(CompressedStringTable.decodeString(370));

                            }
                        }
                    });

                } else if (CompressedStringTable.decodeString(373).equals(action)) {

                    // Reset wakeup alarm
                    triggerWakeupAlarm(StepCounterServices.this);

                    TaskRunner.execute(new Task() {
                        @Override
                        public void run() {
                            // saveStepHistory itself enforces the 10-minute interval and the
                            // isRecording check.
                            triggerSaveHistory(StepCounterServices.this);
                        }
                    });

                } else if (CompressedStringTable.decodeString(374).equals(action)) { // 开启通知栏

                    // Gates only the refreshes made from onStepsAdded. Direct calls to
                    // updateNotificationProgress still update.
                    setStepUpdateEnabled(StepCounterServices.this, true);

                } else if (CompressedStringTable.decodeString(375).equals(action)) { // 关闭通知栏

                    setStepUpdateEnabled(StepCounterServices.this, false);

                }
            }
        };

        IntentFilter controlFilter = new IntentFilter(); // Create intent filter for control actions

        controlFilter.addAction(CompressedStringTable.decodeString(380));
        controlFilter.addAction(CompressedStringTable.decodeString(381));
        controlFilter.addAction(CompressedStringTable.decodeString(382));
        controlFilter.addAction(CompressedStringTable.decodeString(383));
        controlFilter.addAction(CompressedStringTable.decodeString(384));

        // Unregistered in onDestroy.
        registerReceiver(controlReceiver, controlFilter);   // Register the new control receiver
    }

    /**
     * Start step tracking: register step listener and start foreground service
     */
    public void startStepTracking() {
        // The controller is started and the listeners are added before onStart builds the
        // foreground notification.
        LongNotificationController.getInstance().startNotification(this);

        StepManager.getInstance().addListener(this); // Register listener to update steps

        LongNotificationController.getInstance().addListener(this);

        // Start initial notification handling
        onStart();
    }

    // Save current step progress
    public final void saveStepHistory() {
        // Measured against StepDataManager.lastSaveTime, which is shared with recordSteps, so any
        // recent sync postpones this save.
        if (DateFormatter.currentMillis() - StepDataManager.lastSaveTime < saveIntervalMs) {
            return;
        }
        int steps = StepManager.getInstance().getStepCount();
        // Nothing is saved until onRefresh has set isRecording.
        if (!isRecording) return;

        long timestamp = DateFormatter.currentMillis(); // Current timestamp
        // Save to the database
        StepDataManager.getInstance().syncSportData(CompressedStringTable.decodeString(390), timestamp, steps);

        try {
            // A failure to start StepHistoryService is ignored; the sync above has already run.
            StepHistoryService.ensureRunningWithReport(this);
        } catch (Exception ignore) {
        }
    }

    /**
     * Schedule the wakeup alarm that triggers saving the step history
     */
    public final void scheduleWakeupAlarm() {
        Intent intent = new Intent(ACTION_WAKEUP_ALARM);

        // Request codes 10000, 10001 and 10002 keep the three alarms apart. FLAG_UPDATE_CURRENT
        // returns the same PendingIntent each time, so cancel clears the earlier alarm.
        wakeupPendingIntent = PendingIntent.getBroadcast(
                WalkApplication.getInstance(), 10000, intent, PendingIntent.FLAG_UPDATE_CURRENT); // Create PendingIntent

        alarmManager.cancel(wakeupPendingIntent); // Cancel any previously set alarm
        // Elapsed-realtime timing ignores wall-clock changes, unlike the RTC alarms below.
        alarmManager.set(
                AlarmManager.ELAPSED_REALTIME_WAKEUP,                // Wakeup device if sleeping
                SystemClock.elapsedRealtime() + wakeupIntervalMs, // Trigger after 3 min
                wakeupPendingIntent);
    }

    /**
     * Schedule the daily check alarm at the start of the next hour
     */
    public final void scheduleDailyAlarm() {
        Intent intent = new Intent(ACTION_DAILY_ALARM);
        // Assign unique request code for this PendingIntent
        dailyPendingIntent = PendingIntent.getBroadcast(this, 10002, intent, PendingIntent.FLAG_UPDATE_CURRENT); // Create PendingIntent

        alarmManager.cancel(dailyPendingIntent); // Cancel any previously set alarm
        // Example: at 14:37 the hour start is 14:00, so the alarm fires at 15:00.
        alarmManager.set(
                AlarmManager.RTC_WAKEUP,                               // Wakeup device if sleeping
                DateFormatter.getHourStart(DateFormatter.currentMillis()) + 60 * 60 * 1000, // Next hour timestamp
                dailyPendingIntent                                      // PendingIntent to trigger
        );
    }

    public final void scheduleHourlyAlarm() {
        Intent intent = new Intent(ACTION_HOURLY_ALARM);
        // Assign unique request code for this PendingIntent
        hourlyPendingIntent = PendingIntent.getBroadcast(WalkApplication.getInstance(), 10001, intent, PendingIntent.FLAG_UPDATE_CURRENT); // Create PendingIntent

        alarmManager.cancel(hourlyPendingIntent); // Cancel any previously set alarm
        // Fires one hour after now, not on the hour as the daily alarm does.
        alarmManager.set(
                AlarmManager.RTC_WAKEUP,                               // Wakeup device if sleeping
                DateFormatter.currentMillis() + 60 * 60 * 1000,            // One hour from now
                hourlyPendingIntent                                     // PendingIntent to trigger
        );
    }

    public final void sendDailyFirstReminder() {

        int hourOfDay = DateFormatter.getHourOfDay(DateFormatter.currentMillis());
        // Uses the same hour-0 rule as the daily alarm task.
        if (hourOfDay == 0) {

            BroadcastHelper.sendBroadcast(CompressedStringTable.decodeString(388));

        }
    }


    /**
     * Update the progress state on notification.
     * <p>
     * Calculates updatedSteps & percentage based on current `steps` (delta) + baseSteps (existing day's steps).
     * Updates only if notification is enabled.
     */
    public final void updateNotificationProgress(int steps) {
        // Respect user setting: only update if notifications are on

        if (LongNotificationController.getInstance().isLongNotificationEnabled()) {

            // Combine service-count steps with saved DB base steps
            int todayGoal = PreferenceHelper.getInstance().getInt(CompressedStringTable.decodeString(394), 5000);  // Default: 5000 steps target
            int updatedSteps = baseSteps + steps;
            // Example: baseSteps 3000, steps 1000 and a goal of 5000 give 80. A goal of 0 gives 0
            // instead of dividing, and anything above the goal is capped at 100.
            float percentage = todayGoal > 0 ? (updatedSteps / (float) todayGoal) * 100 : 0;

            // Cap at 100
            if (percentage > 100) percentage = 100;

            // Update notification UI
            LongNotificationController.getInstance().updateNotificationProgress(updatedSteps == 0 || todayGoal == 0 ? 0 : (int) percentage, updatedSteps, todayGoal);
        }
    }

    /**
     * Record current steps to the database if recording is active
     */
    public final void recordSteps(boolean isLoadTodaySteps) {

        if (!isRecording) return;

        int steps = StepManager.getInstance().getStepCount();
        long timestamp = DateFormatter.currentMillis(); // Current timestamp

        // Skips the sync if another one ran within the last second.
        if (DateFormatter.currentMillis() - StepDataManager.lastSaveTime > 1000) {

            StepDataManager.getInstance().syncSportData(CompressedStringTable.decodeString(389), timestamp, steps);
        }
    }

    public final void loadTodaySteps() {
        // Day offset 0 selects today, and the value is converted to seconds before the lookup.
        long todayTs = DateFormatter.addDayOffset(DateFormatter.currentMillis(), 0) / 1000L;
        TodaySportList summary = StepDataManager.getInstance().getDaySummary(CompressedStringTable.decodeString(395), todayTs);
        // With no record baseSteps is 0, which onStepsAdded treats as not loaded yet.
        baseSteps = summary != null ? summary.step : 0; // Default 0 if no record exists
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Initialize system alarm manager
        alarmManager = (AlarmManager) WalkApplication.getInstance().getSystemService(CompressedStringTable.decodeString(379));

        // Start counting: the device's step source feeds StepManager
        WalkApplication.getInstance().initServices();
        // Start step tracking and schedule initial alarm
        startStepTracking(); // Initialize all step-related listeners
        // Alarms are armed after tracking starts, and the receiver for their actions is registered
        // last.
        scheduleHourlyAlarm();
        scheduleDailyAlarm();
        scheduleWakeupAlarm();
        registerControlReceiver();   // Register broadcast receiver for alarm/service control
    }

    @Override
    public void onDestroy() {
        // onStop below calls stopForeground(true) again on every version.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.N_MR1) {
            stopForeground(true);
        }

        if (controlReceiver != null) {
            unregisterReceiver(controlReceiver);
        }

        // Remove listeners and stop tracking
        LongNotificationController.getInstance().removeListener(this);
        StepManager.getInstance().removeListener(this);
        // Also unregisters stepReceiver.
        onStop();

        super.onDestroy(); // Call system destroy

        // Requests a restart right after destruction.
        ensureServiceRunning(WalkApplication.getInstance());

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    // ======== Trigger helpers ========
    public static void triggerRecordSteps(StepCounterServices svc, boolean isLoadTodaySteps) {
        // These static helpers give the anonymous receivers and tasks access to instance state.
        // The setters return the value they store.
        svc.recordSteps(isLoadTodaySteps);
    }

    public static long getLastCheckTime(StepCounterServices svc) {
        return svc.lastCheckTime;
    }

    public static long setLastCheckTime(StepCounterServices svc, long time) {
        svc.lastCheckTime = time;
        return time;
    }

    public static void triggerHourlyAlarm(StepCounterServices svc) {
        svc.scheduleHourlyAlarm();
    }

    public static boolean setStepUpdateEnabled(StepCounterServices svc, boolean enabled) {
        svc.stepUpdateEnabled = enabled;
        return enabled;
    }

    public static void triggerDailyReminder(StepCounterServices svc) {
        svc.sendDailyFirstReminder();
    }

    public static void triggerDailyAlarm(StepCounterServices svc) {
        svc.scheduleDailyAlarm();
    }

    public static void triggerWakeupAlarm(StepCounterServices svc) {
        svc.scheduleWakeupAlarm();
    }

    public static void triggerSaveHistory(StepCounterServices svc) {
        svc.saveStepHistory();
    }

    public static void triggerLoadTodaySteps(StepCounterServices svc) {
        svc.loadTodaySteps();
    }

    public static void triggerUpdateNotification(StepCounterServices svc, int steps) {
        svc.updateNotificationProgress(steps);
    }

    public static int setLastReportedSteps(StepCounterServices svc, int steps) {
        svc.lastReportedSteps = steps;
        return steps;
    }
}
