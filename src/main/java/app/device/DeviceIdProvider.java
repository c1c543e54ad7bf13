/*
 * Reads a stored country code from the shared preference store, through a lazily created shared
 * instance.
 */
package app.device;

import android.content.Context;

import app.text.codec.StringLookup;

public class DeviceIdProvider {
    public static DeviceIdProvider instance;

    public static DeviceIdProvider getInstance() {
        if (instance == null) {
            synchronized (DeviceIdProvider.class) {
                if (instance == null) {
                    instance = new DeviceIdProvider();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the value stored under a decoded key, or a decoded default when nothing is stored
     * there.
     */
    public String getCountryCode(Context context) {
        return PrefsStore.getInstance().getString(context, StringLookup.StringDecoder2.decodeString(13), StringLookup.StringDecoder2.decodeString(14));
    }
}
