// Stand-in for the old Google Mobile Ads AdSize: the banner size the app asks for.
package com.google.android.gms.ads;

public final class AdSize {
    /** 300x250 dp. */
    public static final AdSize MEDIUM_RECTANGLE = new AdSize();
}
