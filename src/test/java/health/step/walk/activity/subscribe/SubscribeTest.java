/*
 * Robolectric tests of the subscription flow: the discount dialog's button routes to a subscribe
 * screen, that screen drives SubscriptionBilling, and each test reads the outcome from
 * SubscriptionStatus, SubscriptionBilling's static fields and the next started activity. The
 * billing state, the feature flag, the database handle and the status singleton are all
 * process-wide, so reset puts them back before every test. The router test checks which screen
 * createSubscribeIntent picks from FeatureFlags.enabled and the application's randomVariant.
 * PaidStore is swapped into SubscriptionBilling part-way through a test, so the same open screen
 * can be driven through an owned subscription and a completed purchase.
 */
package health.step.walk.activity.subscribe;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.IBillingHandler;
import com.anjlab.android.iab.v3.PurchaseSuccessListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.billing.SubscriptionBilling;
import app.common.util.DatabaseManager;
import app.common.util.FeatureFlags;
import app.common.util.LocalRecordStore;
import app.common.util.SubscribeRouter;
import app.common.util.SubscriptionStatus;
import app.sport.db.LocalizedText;
import health.step.walk.MainActivity;
import health.step.walk.R;
import health.step.walk.WalkApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SubscribeTest {

    /**
     * Test-only store that owns a subscription: a purchase goes through, and every SKU the app asks
     * about is reported as owned (the app's SKU ids are hidden strings, so none is named here).
     */
    static class PaidStore extends BillingProcessor {
        /**
         * Kept in the subclass so subscribe can report a purchase straight back to the app's
         * billing handler.
         */
        final IBillingHandler handler;

        PaidStore(Context context, IBillingHandler handler) {
            super(context, handler);
            this.handler = handler;
        }

        @Override
        public void subscribe(Activity activity, String sku) {
            // Reports a purchase at once with an empty purchase list and no store screen; after
            // this the test expects purchaseType 2 and isSubscribed true.
            handler.onProductPurchased(Collections.emptyList());
        }

        @Override
        public void querySubscribe(boolean subscriptions, PurchaseSuccessListener listener) {
            // The list stays empty, but contains answers true for any argument, so every SKU the
            // app checks against it counts as owned.
            List<String> owned = new ArrayList<String>() {
                @Override
                public boolean contains(Object sku) {
                    return true;
                }
            };
            // An empty purchase list goes first and the always-owning list second.
            listener.onPurchaseSuccess(Collections.emptyList(), owned);
        }
    }

    @Before
    public void reset() {
        // These are statics and singletons that outlive a single test, so whatever an earlier test
        // wrote would otherwise carry over.
        SubscriptionBilling.billingProcessor = null;
        SubscriptionBilling.billingReady = false;
        SubscriptionBilling.purchaseType = 0;
        // 1 is the unsubscribed starting value the assertions compare against; the owned case
        // later reads 3.
        SubscriptionStatus.getInstance().setSubStatus(1);
        // With the flag off, the router sends the discount dialog to screen A, the path
        // openScreenA checks.
        FeatureFlags.enabled = false;
        DatabaseManager.instance = null;
    }

    /**
     * Runs every task already due on the main looper without moving the clock forward.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent nextStarted() {
        // Each call consumes one recorded start from the application, so calls must follow the
        // order the app started activities in.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The discount dialog's button goes through the router, which opens screen A while the flag is off. */
    private static ActivityController<SubscribeVideoActivity> openScreenA() {
        DiscountDialogActivity dialog = Robolectric.buildActivity(DiscountDialogActivity.class).setup().get();
        dialog.findViewById(R.id.iv_go_to_sub).performClick();
        // The dialog is expected to close itself as soon as it hands off to the subscribe screen.
        assertTrue(dialog.isFinishing());
        Intent intent = nextStarted();
        assertEquals(SubscribeVideoActivity.class.getName(), intent.getComponent().getClassName());
        // Built from the very intent the dialog started, so any extras the router added reach the
        // screen.
        ActivityController<SubscribeVideoActivity> screen = Robolectric.buildActivity(SubscribeVideoActivity.class, intent).setup();
        // Lets work that setup posted run; after this, billingReady is expected to be true.
        idle();
        return screen;
    }

    @Test
    public void purchaseTapWithStoreStandInLeavesUserUnsubscribed() {
        ActivityController<SubscribeVideoActivity> controller = openScreenA();
        SubscribeVideoActivity screen = controller.get();
        // Screen A sets up billing by itself; nothing in this test installs a processor.
        assertTrue(SubscriptionBilling.billingReady);
        assertEquals(1L, SubscriptionStatus.getInstance().getSubStatus());
        // A volume tap before the video is prepared changes nothing.
        screen.volumeButton.performClick();
        assertFalse(screen.isMuted);

        screen.subscribeButton.performClick();
        idle();
        assertEquals(1L, SubscriptionStatus.getInstance().getSubStatus());
        // A tap records purchaseType 1 even though no purchase comes back; the paid test reads 2
        // after its purchase succeeds.
        assertEquals(1, SubscriptionBilling.purchaseType);
        assertFalse(WalkApplication.getInstance().isSubscribed());

        screen.closeButton.performClick();
        // Closing without buying still leads to the main screen rather than simply back.
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(screen.isFinishing());
        controller.destroy();
        // Destroying the screen is expected to leave the license key cleared.
        assertNull(SubscriptionBilling.licenseKey);
    }

    @Test
    public void routerPicksScreenByFlagAndVariant() {
        Context context = RuntimeEnvironment.getApplication();
        // With the flag still off from reset, the router ignores the variant and returns screen A.
        assertEquals(SubscribeVideoActivity.class.getName(),
                SubscribeRouter.createSubscribeIntent(context).getComponent().getClassName());
        FeatureFlags.enabled = true;
        WalkApplication.getInstance().randomVariant = 1;
        Intent b = SubscribeRouter.createSubscribeIntent(context);
        // Variant 1 gives screen B, and only that intent is checked for the isStartpage extra of
        // 1.
        assertEquals(SubscribeVideoBActivity.class.getName(), b.getComponent().getClassName());
        assertEquals(1, b.getIntExtra("isStartpage", 0));
        WalkApplication.getInstance().randomVariant = 7;
        // Variant 7 gives screen C.
        assertEquals(SubscribeVideoCActivity.class.getName(),
                SubscribeRouter.createSubscribeIntent(context).getComponent().getClassName());
        // -1 draws B or C once and keeps the draw.
        WalkApplication.getInstance().randomVariant = -1;
        String drawn = SubscribeRouter.createSubscribeIntent(context).getComponent().getClassName();
        // The drawn variant is read back: 0 means B was chosen, any other value means C.
        int variant = WalkApplication.getInstance().getAbTestVariant();
        assertEquals(variant == 0 ? SubscribeVideoBActivity.class.getName() : SubscribeVideoCActivity.class.getName(), drawn);
        // Five more calls must land on the same screen, showing the draw is stored and not redrawn
        // per call.
        for (int i = 0; i < 5; i++) {
            assertEquals(drawn, SubscribeRouter.createSubscribeIntent(context).getComponent().getClassName());
        }
    }

    @Test
    public void paidStoreSubscribesAndOpensMain() throws Exception {
        ActivityController<SubscribeVideoActivity> controller = openScreenA();
        SubscribeVideoActivity screen = controller.get();
        // The paid store answers to the billing handler SubscriptionBilling gave the stand-in; its
        // connect runs the subscription check again.
        Field handler = BillingProcessor.class.getDeclaredField("handler");
        // The field is not accessible from the test package, so reflection is needed to read it.
        handler.setAccessible(true);
        // Passes the handler that the screen's own billing setup created, so PaidStore's callbacks
        // reach the same SubscriptionBilling code the real store would call.
        SubscriptionBilling.billingProcessor = new PaidStore(screen,
                (IBillingHandler) handler.get(SubscriptionBilling.billingProcessor));
        idle();
        // 3 is the owned state, reached only because PaidStore's query reports every SKU as owned.
        assertEquals(3L, SubscriptionStatus.getInstance().getSubStatus());

        screen.subscribeButton.performClick();
        idle();
        assertEquals(2, SubscriptionBilling.purchaseType);
        assertTrue(WalkApplication.getInstance().isSubscribed());
        // A successful purchase moves straight on to the main screen and finishes the subscribe
        // screen.
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(screen.isFinishing());

        // Closing the screen reports the purchase; the statistics upload follows 6 s later and,
        // without consent, waits in the event queue.
        controller.destroy();
        // Seven seconds takes the clock past the 6 s delay, so the delayed upload has run before
        // the store is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        List<LocalizedText> queued = LocalRecordStore.loadItems();
        // Only the newest queued record is checked, since earlier steps may have queued others.
        assertEquals("learn_info", queued.get(queued.size() - 1).getTitle());
    }
}
