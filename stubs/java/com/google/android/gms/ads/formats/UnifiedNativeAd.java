// Stand-in for the old Google Mobile Ads UnifiedNativeAd: the type the app caches and destroys; the stand-in AdLoader never makes one.
package com.google.android.gms.ads.formats;

public abstract class UnifiedNativeAd {
    public abstract void destroy();

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}
