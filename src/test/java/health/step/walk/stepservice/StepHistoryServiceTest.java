/*
 * Robolectric test of StepHistoryService's two start helpers. Each helper queues a service intent;
 * the test builds the service from it and runs one start command, then checks whether
 * StepDayResultActivity opened and that it closes on its own.
 */
package health.step.walk.stepservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import health.step.walk.activity.StepDayResultActivity;

@RunWith(RobolectricTestRunner.class)
public class StepHistoryServiceTest {

    @Test
    public void onlyAStartWithReportOpensTheDayResultWhichClosesItself() {
        Application app = RuntimeEnvironment.getApplication();
        StepHistoryService.ensureRunning(app);
        // A plain start opens no activity.
        Robolectric.buildService(StepHistoryService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        assertNull(shadowOf(app).getNextStartedActivity());

        StepHistoryService.ensureRunningWithReport(app);
        Robolectric.buildService(StepHistoryService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 2);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(StepDayResultActivity.class.getName(), opened.getComponent().getClassName());
        // The new-task flag is needed because the activity is started from the service, not from
        // an activity.
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        Activity result = Robolectric.buildActivity(StepDayResultActivity.class, opened).setup().get();
        // 5 ms of main-looper time is enough for the result screen to call finish on itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5));
        assertTrue(result.isFinishing());
    }
}
