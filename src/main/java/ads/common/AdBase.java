package ads.common;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;

import app.ads.request.AdRequestFactory;

/**
 * Shared state of the ad helpers: the host activity, a log tag and the ad request they send.
 */
public class AdBase {
    public final String TAG = getClass().getSimpleName();
    public Activity activity;

    public AdRequest buildAdRequest() {
        return AdRequestFactory.createAdRequest();
    }
}
