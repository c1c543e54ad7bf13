/*
 * Builds a fresh ad request on each call and registers twelve identifiers from StringDecoder as
 * test devices before building it. No state is shared between calls.
 */
package app.ads.request;

import app.text.codec.StringDecoder;

import com.google.android.gms.ads.AdRequest;

public class AdRequestFactory {

    public static AdRequest createAdRequest() {
        // Identifiers are decoded by index, 130 through 141 in order, and the built request is
        // returned unchanged.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(StringDecoder.decode(130))
                .addTestDevice(StringDecoder.decode(131))
                .addTestDevice(StringDecoder.decode(132))
                .addTestDevice(StringDecoder.decode(133))
                .addTestDevice(StringDecoder.decode(134))
                .addTestDevice(StringDecoder.decode(135))
                .addTestDevice(StringDecoder.decode(136))
                .addTestDevice(StringDecoder.decode(137))
                .addTestDevice(StringDecoder.decode(138))
                .addTestDevice(StringDecoder.decode(139))
                .addTestDevice(StringDecoder.decode(140))
                .addTestDevice(StringDecoder.decode(141))
                .build();
        return adRequest;
    }
}
