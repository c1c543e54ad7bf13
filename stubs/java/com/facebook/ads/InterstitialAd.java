// Stand-in for Facebook Audience Network's InterstitialAd: never loaded, so the app never shows it.
package com.facebook.ads;

public class InterstitialAd {
    public boolean isAdLoaded() {
        return false;
    }

    public boolean isAdInvalidated() {
        return true;
    }

    /** Nothing is loaded, so there is nothing to show. */
    public boolean show() {
        return false;
    }

    public void destroy() {
    }
}
