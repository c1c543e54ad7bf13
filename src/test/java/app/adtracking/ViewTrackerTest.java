/*
 * Checks that an ad session created over a WebView reports the view's visibility to the page
 * through bridge scripts loaded into that WebView. The test runs in a fixed order: it starts the
 * SDK, creates and starts the session, reads the hidden report, gives the window focus, reads the
 * visible report, then finishes the session. The helper waits out the tracker's timed passes and
 * returns the last script loaded.
 */
package app.adtracking;

import android.app.Activity;
import android.os.Looper;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import adtracking.viewability.measurement.sdk.core.AdsSdk;
import app.core.ad.AdSession;
import app.core.ad.AdSessionConfiguration;
import app.core.ad.AdSessionContext;
import app.core.ad.AdSessionWrapper;
import app.core.ad.Partner;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ViewTrackerTest {

    /** Lets the tracker's passes run: each posts its result from the queue's worker thread. */
    private static String lastScriptAfterPasses(WebView webView) throws InterruptedException {
        // Each of the ten rounds advances the main looper 200 ms of virtual time (2 s in all),
        // then sleeps in real time so the worker thread can post its result before the next round.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(20);
        }
        // Drains whatever the worker posted during the last sleep, so the returned URL holds the
        // latest pass.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(webView).getLastLoadedUrl();
    }

    @Test
    public void sessionReportsViewStateThroughBridge() throws Exception {
        // setup() takes the activity through create, start and resume, but it has no window focus
        // until the test gives it.
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = controller.get();
        WebView webView = new WebView(activity);
        activity.setContentView(webView);

        AdsSdk.init(activity);
        assertTrue(AdsSdk.isInitialized());
        AdSession session = AdSession.createSession(new AdSessionConfiguration(true, true),
                AdSessionContext.createHtmlContext(Partner.createPartner("StepApp", "1.0"), webView, null, null));
        AdSessionWrapper events = AdSessionWrapper.create(session);
        // The WebView is both the session's HTML context and the registered ad view, so reports
        // about it load back into it.
        session.registerAdView(webView);
        events.start();

        // Without window focus the ad view is reported with its reason.
        String hidden = lastScriptAfterPasses(webView);
        assertTrue(hidden, hidden.contains("omidBridge.setNativeViewHierarchy(") && hidden.contains("\"notVisibleReason\":\"noWindowFocus\""));

        // After focus arrives, the next passes report the view with the session id and no reason.
        controller.windowFocusChanged(true);
        String shown = lastScriptAfterPasses(webView);
        assertTrue(shown, shown.contains("omidBridge.setNativeViewHierarchy(") && shown.contains("\"adSessionId\"")
                && !shown.contains("notVisibleReason"));

        // finish() posts its script to the main looper, so the looper is idled before the last URL
        // is read.
        session.finish();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(webView).getLastLoadedUrl().contains("omidBridge.finishSession()"));
    }
}
