// Stand-in for Flurry's FlurryAdTargeting: set as the app sets it; no ad server reads it.
package com.flurry.android.ads;

public class FlurryAdTargeting {
    public void setEnableTestAds(boolean enableTestAds) {
    }
}
