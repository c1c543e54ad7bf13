// Stand-in for the anjlab billing wrapper's BillingProcessor. There is no Play Store here: it initialises,
// finds no purchase and no SKU details, and answers unpaid; a subscribe attempt reports billing unavailable.
// It never reports a purchase. Every answer reaches the app on the main looper.
package com.anjlab.android.iab.v3;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;

public class BillingProcessor {
    /** Play Billing's BILLING_UNAVAILABLE response code. */
    public static final int BILLING_UNAVAILABLE = 3;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final IBillingHandler handler;

    public BillingProcessor(Context context, IBillingHandler handler) {
        this.handler = handler;
        init(context);
    }

    /** Connects (again): reports onBillingInitialized. */
    public void init(Context context) {
        main.post(handler::onBillingInitialized);
    }

    public void release() {
    }

    public void subscribe(Activity activity, String sku) {
        main.post(() -> handler.onBillingError(BILLING_UNAVAILABLE, null));
    }

    public void getSubscriptionListingDetails(String sku, SkuDetailsSuccessListener listener) {
        main.post(() -> listener.onSkuDetailsSuccess(Collections.emptyList()));
    }

    /** No subscription is owned: an empty purchase list and no SKUs. */
    public void querySubscribe(boolean subscriptions, PurchaseSuccessListener listener) {
        main.post(() -> listener.onPurchaseSuccess(Collections.emptyList(), Collections.emptyList()));
    }
}
