package health.step.walk.fragment;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.time.Duration;

import app.common.util.DatabaseManager;
import app.common.util.DateFormatter;
import app.common.util.PlanRepository;
import app.common.util.SubscriptionStatus;
import app.sport.db.SportDetailRecord;
import app.step.detector.StepDataManager;
import health.step.walk.MainActivity;

/**
 * The area's jobs read through StepDataManager, whose constructor registers with StepManager, and
 * StepManager's set-up stops at a hidden alarm-service name (StepManager:166/177). Tests start past
 * that stop: the real StepDataManager, made without its constructor, over a fresh database.
 * MainActivity stops there too (MainActivity:333), after setting sInstance (:252), which the
 * pages read their texts through; the pages are hosted in a plain FragmentActivity. Both are
 * cleared after each test, so other tests meet the stop as the app does.
 */
public final class StepDataPastStop extends ExternalResource {
    @Override
    protected void before() throws Exception {
        DatabaseManager.instance = null;
        PlanRepository.instance = null;
        SubscriptionStatus.getInstance().setSubStatus(1);
        Class<?> unsafe = Class.forName("sun.misc.Unsafe");
        Field f = unsafe.getDeclaredField("theUnsafe");
        f.setAccessible(true);
        StepDataManager.instance = (StepDataManager) unsafe.getMethod("allocateInstance", Class.class).invoke(f.get(null), StepDataManager.class);
        MainActivity.sInstance = Robolectric.buildActivity(MainActivity.class).get();
    }

    @Override
    protected void after() {
        StepDataManager.instance = null;
        MainActivity.sInstance = null;
    }

    /** Stores the record of the day daysAgo days back, as the step service keeps it. */
    public static void saveDay(int daysAgo, int steps, int meters, int calories, long millis) {
        long id = DateFormatter.getDayStart(DateFormatter.addDays(DateFormatter.currentMillis(), -daysAgo)) / 1000;
        DatabaseManager.getInstance().saveLocalSport(new SportDetailRecord(id, "100000", millis, meters, calories, steps));
    }

    public static FragmentActivity host(Fragment fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return activity;
    }
}
