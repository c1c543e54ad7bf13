// Stand-in for Flurry's FlurryAdErrorType: the kind of error the stand-in native ad reports.
package com.flurry.android.ads;

public enum FlurryAdErrorType {
    FETCH
}
