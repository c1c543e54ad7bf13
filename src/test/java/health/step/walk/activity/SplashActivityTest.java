/*
 * Verifies where the splash screen sends the user: to onboarding on a fresh install, and to the
 * main screen once onboarding is done or after a recent open. launch builds the splash and
 * advances the main looper by 2 s so its delayed start can run. It then returns the activity that
 * was started.
 */
package health.step.walk.activity;

import health.step.walk.StepManagerStop;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import app.common.util.PrefStore;
import app.common.util.PreferenceHelper;
import health.step.walk.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * Runs before each test.
     */
    @Before
    public void freshStores() {
        // PrefStore keeps its instances (and their preferences) across tests.
        PrefStore.instances.clear();
    }

    /**
     * Runs the full splash screen and returns the next screen it opened.
     */
    private Intent launch() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Two seconds of looper time let any delayed work posted by the splash screen run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(splash.isFinishing());
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void freshInstallPlaysSplashThenOpensWelcome() {
        assertEquals(WelcomeActivity.class.getName(), launch().getComponent().getClassName());
    }

    /** Onboarding done, or opened again within 20 minutes: Main, whose creation stops at StepManager:177. */
    @Test
    public void afterOnboardingOpensMain() {
        // key_app_splash marks onboarding as done.
        PreferenceHelper.getInstance().putBoolean("key_app_splash", true);
        Intent main = launch();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // Building Main from that intent is expected to halt inside step-manager setup, and
        // StepManagerStop asserts that it does.
        StepManagerStop.assertStopsThere(() -> Robolectric.buildActivity(MainActivity.class, main).setup());

        PreferenceHelper.getInstance().putBoolean("key_app_splash", false);
        // A recorded open time of now, even with onboarding unset, sends the user straight to
        // Main. This happens during create, with no delay run.
        PrefStore.getInstance("default_sharepreferences_file_name").putLong2("open_time", System.currentTimeMillis());
        SplashActivity fast = Robolectric.buildActivity(SplashActivity.class).create().get();
        assertTrue(fast.isFinishing());
        assertEquals(MainActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
