/*
 * Robolectric tests of the step services' start logic. The inner daemon service is driven through
 * create and one start command. ensureServiceRunning is called once with no running services and
 * once with StepCounterServices listed as running, and each time the test checks the started
 * intent and the notification listener calls.
 */
package health.step.walk.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import notification.step.LongNotificationController;

@RunWith(RobolectricTestRunner.class)
public class StepServicesTest {

    @Test
    public void innerDaemonLeavesTheForegroundAndStops() {
        // Create and one start command are enough for the inner daemon to drop foreground, remove
        // its notification and stop itself.
        ShadowService inner = shadowOf(Robolectric.buildService(BaseGrayDaemonService.DaemonInnerService.class)
                .create().startCommand(0, 1).get());
        assertTrue(inner.isForegroundStopped());
        assertTrue(inner.getNotificationShouldRemoved());
        assertTrue(inner.isStoppedBySelf());
    }

    /**
     * The start intent carries only a hidden action (StepCounterServices:111) that no manifest entry
     * names, so it resolves to no service here; once the service runs, only the notification
     * listeners are told again.
     */
    @Test
    public void ensureServiceRunningStartsItOnlyWhileNotRunning() {
        Application app = RuntimeEnvironment.getApplication();
        // Dropping the singleton gives a controller with no listeners left from earlier tests, so
        // calls sees only this test's events.
        LongNotificationController.instance = null;
        List<String> calls = new ArrayList<>();
        LongNotificationController.getInstance().addListener(new LongNotificationController.Listener() {
            @Override public void onStart() { calls.add("start"); }
            @Override public void onStop() { calls.add("stop"); }
        });

        StepCounterServices.ensureServiceRunning(app);
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(app.getPackageName(), start.getPackage());
        assertNull(app.getPackageManager().resolveService(start, 0));
        // No listener hears anything while the service is not running; that branch only sends the
        // start intent.
        assertTrue(calls.isEmpty());

        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, StepCounterServices.class);
        // The ActivityManager shadow now lists StepCounterServices as running, which the second
        // call sees, so it starts nothing.
        shadowOf(app.getSystemService(ActivityManager.class)).setServices(Collections.singletonList(running));
        StepCounterServices.ensureServiceRunning(app);
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals(Collections.singletonList("start"), calls);
    }
}
