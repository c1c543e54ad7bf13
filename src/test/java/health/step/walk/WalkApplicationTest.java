/*
 * Checks what WalkApplication sets up at launch and how its subscription checks follow the shared
 * subscription status. The status lives in a singleton that outlasts each test, so it is set back
 * to 1 after each one.
 */
package health.step.walk;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import app.common.util.ActivityTracker;
import app.common.util.CrashHandler;
import app.common.util.RemoteConfigHelper;
import app.common.util.SubscriptionStatus;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WalkApplicationTest {

    @After
    public void unpaid() {
        // Without this reset, status 3 from one test would leave the next test subscribed.
        SubscriptionStatus.getInstance().setSubStatus(1);
    }

    /** Launch starts the crash handler, activity tracking and remote config, and records the first launch. */
    @Test
    public void onCreateStartsTheLaunchParts() {
        assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
        // The handler holds the application instance as its context.
        assertSame(WalkApplication.getInstance(), CrashHandler.getInstance().context);
        assertTrue(RemoteConfigHelper.getRemoteConfig() != null);
        assertTrue(WalkApplication.getFirstLaunchTime() > 0);
        // Building an activity through its lifecycle is enough for the tracker to record it as
        // started.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(ActivityTracker.getInstance().started.contains(activity));
    }

    /** Ads and paid screens follow one check: subscribed only at status 3. */
    @Test
    public void subscribedOnlyAtStatusThree() {
        WalkApplication app = WalkApplication.getInstance();
        // At the starting status, none of the three checks holds.
        assertFalse(app.isSubscribed() || app.isAdFree() || app.isAdRemoved());
        SubscriptionStatus.getInstance().setSubStatus(2);
        assertFalse(app.isSubscribed());
        // Status 2 is still unsubscribed; only 3 makes all three checks true together.
        SubscriptionStatus.getInstance().setSubStatus(3);
        assertTrue(app.isSubscribed() && app.isAdFree() && app.isAdRemoved());
    }
}
