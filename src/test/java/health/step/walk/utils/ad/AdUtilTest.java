package health.step.walk.utils.ad;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

import app.common.util.SubscriptionStatus;
import health.step.walk.R;
import health.step.walk.activity.ReminderActivity;
import health.step.walk.statistics.utils.AppConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdUtilTest {

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void interstitialWithNoFillCallsFallback() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FullAdUtil ads = new FullAdUtil(activity, "start_page");
        AtomicInteger done = new AtomicInteger();
        AtomicInteger fallback = new AtomicInteger();
        ads.configure(null, fallback::incrementAndGet, AppConfig.uac_mp_fu, 0, AppConfig.uac_am_fu, 0, AppConfig.uac_fl_fu, 0);
        ads.loadByWeight(done::incrementAndGet, false, false);
        idle();
        // MoPub, AdMob and Flurry each report no fill; the caller's callback runs once, after the last.
        assertEquals(1, done.get());
        assertFalse(ads.isAdReady() || ads.mopubLoading || ads.admobLoading || ads.flurryLoading);
        ads.showAd();
        assertEquals(1, fallback.get());

        // With no positive weight nothing loads and the callback never runs.
        ads.setWeights(new int[]{0, 0, 0});
        ads.loadByWeight(done::incrementAndGet, false, false);
        idle();
        assertEquals(1, done.get());
    }

    @Test
    public void nativeAdFailureHidesContainer() {
        SubscriptionStatus.getInstance().setSubStatus(1);
        ReminderActivity reminder = Robolectric.buildActivity(ReminderActivity.class).setup().get();
        idle();
        // The waterfall finds no network (DeviceInfo's connectivity lookup is a hidden name), so the
        // reminder screen hides its ad area.
        assertEquals(View.GONE, reminder.findViewById(R.id.ad_layout).getVisibility());

        // A destroyed loader reports nothing.
        FrameLayout container = new FrameLayout(reminder);
        NativeAdUtil ad = new NativeAdUtil(reminder, container, 0, "reminder");
        AtomicInteger failed = new AtomicInteger();
        ad.loadAd(null, failed::incrementAndGet, () -> true, "", 0, "a", 0, "f", 0, "", 0);
        assertEquals(1, failed.get());
        ad.destroy();
        ad.loadAd(null, failed::incrementAndGet, () -> true, "", 0, "a", 0, "f", 0, "", 0);
        assertEquals(1, failed.get());
    }
}
