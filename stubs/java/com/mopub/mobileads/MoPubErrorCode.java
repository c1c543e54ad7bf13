// Stand-in for MoPub's MoPubErrorCode: the failure the stand-in interstitial reports.
package com.mopub.mobileads;

public enum MoPubErrorCode {
    NO_FILL
}
