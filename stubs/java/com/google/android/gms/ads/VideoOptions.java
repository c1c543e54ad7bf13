// Stand-in for the old Google Mobile Ads VideoOptions: built as the app builds it; no video ad is ever loaded.
package com.google.android.gms.ads;

public final class VideoOptions {
    public static final class Builder {
        public Builder setStartMuted(boolean startMuted) {
            return this;
        }

        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
