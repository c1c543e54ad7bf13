// Stand-in for Flurry's FlurryAdNative: fetches nothing and reports a FETCH error (no fill) to its listener on the main looper.
package com.flurry.android.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class FlurryAdNative {
    private FlurryAdNativeListener listener;

    public FlurryAdNative(Context context, String adSpace) {
    }

    public void setListener(FlurryAdNativeListener listener) {
        this.listener = listener;
    }

    public void setTargeting(FlurryAdTargeting targeting) {
    }

    public void fetchAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onError(this, FlurryAdErrorType.FETCH, 0);
        });
    }

    public boolean isReady() {
        return false;
    }

    public boolean isExpired() {
        return false;
    }

    public boolean isVideoAd() {
        return false;
    }

    /** No ad was fetched, so it has no assets. */
    public FlurryAdNativeAsset getAsset(String name) {
        return null;
    }

    public void setTrackingView(View view) {
    }

    public void removeTrackingView() {
    }

    public void destroy() {
        listener = null;
    }
}
