// Stand-in for the anjlab billing wrapper's SkuDetailsSuccessListener: receives the SKU details found.
package com.anjlab.android.iab.v3;

import com.android.billingclient.api.SkuDetails;

import java.util.List;

public interface SkuDetailsSuccessListener {
    void onSkuDetailsSuccess(List<SkuDetails> skuDetails);
}
