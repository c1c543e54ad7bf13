// Stand-in for Google Play services' AdvertisingIdClient: answers as a device without Play services, which has no advertising id.
package com.google.android.gms.ads.identifier;

import android.content.Context;

import java.io.IOException;

public class AdvertisingIdClient {
    public static Info getAdvertisingIdInfo(Context context) throws IOException {
        throw new IOException("No advertising id: Google Play services are not on this device");
    }

    public abstract static class Info {
        public abstract String getId();
    }
}
