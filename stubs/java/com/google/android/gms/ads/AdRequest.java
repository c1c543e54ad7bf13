// Stand-in for the old Google Mobile Ads AdRequest: built as the app builds it; no ad server reads it.
package com.google.android.gms.ads;

public class AdRequest {
    /** The old API's "no fill" error code, reported by every stand-in load. */
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
