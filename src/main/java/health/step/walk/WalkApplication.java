package health.step.walk;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.common.util.ActivityTracker;
import app.common.util.AdConfigSync;
import app.common.util.CrashHandler;
import app.common.util.PreferenceHelper;
import app.common.util.RemoteConfigHelper;
import app.common.util.SubscriptionStatus;
import app.common.util.UploadGate;
import app.step.detector.SportDataSourceFactory;
import app.step.detector.StepManager;

/**
 * The application: the process-wide instance, posting to the main thread, the screen metrics
 * cached at splash, the stored switches the screens share, and what starts at launch.
 */
public class WalkApplication extends Application {
    public static boolean debugMode = false;
    public static boolean testMode = false;
    public static WalkApplication instance;
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** Ads show only while this is 1; nothing in the app changes it. */
    public int adSwitch = 1;
    /** The subscription screen: 0, 1, 2 pick A, B, C; -1 draws B or C once (getAbTestVariant). */
    public int randomVariant = -1;
    /** Counters of this run that alternate the drink page's ads. */
    public int dailyCount;
    public int syncCount;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        if (getFirstLaunchTime() <= 0) {
            PreferenceHelper.getInstance().putLong("key_first_launch_time", System.currentTimeMillis());
        }
        CrashHandler.getInstance().init(this);
        registerActivityLifecycleCallbacks(ActivityTracker.getInstance());
        RemoteConfigHelper.fetchRemoteConfig(this);
        if (AdConfigSync.getInstance().needsRefresh()) {
            scheduleSync();
        }
        UploadGate.syncIfDue();
    }

    public static WalkApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance;
    }

    public static long getFirstLaunchTime() {
        return PreferenceHelper.getInstance().getLong("key_first_launch_time", 0);
    }

    public static void postToMainLooper(Runnable runnable) {
        mainHandler.post(runnable);
    }

    public static void postDelayedMain(Runnable runnable, long delayMillis) {
        mainHandler.postDelayed(runnable, delayMillis);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        postDelayedMain(runnable, delayMillis);
    }

    /** Fetches the app info, then the server list, sense config and ad rules that are due. */
    public static void scheduleSync() {
        AdConfigSync.getInstance().fetchAppInfo(getAppContext());
    }

    /** Starts counting: the best step source of this device feeds StepManager. */
    public void initServices() {
        StepManager.getInstance().attachSensor(SportDataSourceFactory.createStepSource());
    }

    /** Screen width in px, stored at splash; -1 until then. */
    public int getCurrentPosition() {
        return PreferenceHelper.getInstance().getInt("key_screen_width", -1);
    }

    public int getScreenWidth() {
        return getCurrentPosition();
    }

    public void setCurrentPosition(int width) {
        PreferenceHelper.getInstance().putInt("key_screen_width", width);
    }

    /** Screen height in px. */
    public int getPendingCount() {
        return PreferenceHelper.getInstance().getInt("key_screen_height", -1);
    }

    public void setPendingCount(int height) {
        PreferenceHelper.getInstance().putInt("key_screen_height", height);
    }

    /** Screen density in dpi. */
    public int getPrevCallState() {
        return PreferenceHelper.getInstance().getInt("key_screen_dpi", -1);
    }

    public void setPrevCallState(int densityDpi) {
        PreferenceHelper.getInstance().putInt("key_screen_dpi", densityDpi);
    }

    /** The step-service switch of the drawer and the run page; on until turned off. */
    public boolean isFeatureEnabled() {
        return PreferenceHelper.getInstance().getBoolean("key_step_service_enabled", true);
    }

    public void setFeatureEnabled(boolean enabled) {
        PreferenceHelper.getInstance().putBoolean("key_step_service_enabled", enabled);
    }

    /** True only when billing has confirmed a subscription. */
    public boolean isSubscribed() {
        return SubscriptionStatus.getInstance().getSubStatus() == 3;
    }

    public boolean isAdFree() {
        return isSubscribed();
    }

    public boolean isAdRemoved() {
        return isSubscribed();
    }

    public int getAdSwitch() {
        return adSwitch;
    }

    public int getRandomVariant() {
        return randomVariant;
    }

    /** The drawn B/C screen: 0 or 1 once drawn, 2 (unassigned) before. */
    public int getAbTestVariant() {
        return PreferenceHelper.getInstance().getInt("key_ab_test_variant", 2);
    }

    public void setAbTestVariant(int variant) {
        PreferenceHelper.getInstance().putInt("key_ab_test_variant", variant);
    }

    /** The drink cup size in ml (100 to 500). */
    public int getStepThreshold() {
        return PreferenceHelper.getInstance().getInt("key_drink_cup_ml", 200);
    }

    public void setStepThreshold(int cupMl) {
        PreferenceHelper.getInstance().putInt("key_drink_cup_ml", cupMl);
    }

    public int getDailyCount() {
        return dailyCount;
    }

    public void setDailyCount(int count) {
        dailyCount = count;
    }

    public int getSyncCount() {
        return syncCount;
    }

    public void setSyncCount(int count) {
        syncCount = count;
    }
}
