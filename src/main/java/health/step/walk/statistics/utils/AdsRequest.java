package health.step.walk.statistics.utils;

import com.google.android.gms.ads.AdSize;

import java.util.ArrayList;
import java.util.List;

/**
 * One ad request for AdsCache's waterfall: the platform codes still to try, their ids (or one fixed
 * id), where the ad shows and who hears the result.
 */
public class AdsRequest {

    /** Told about the ad the waterfall finds, or that none was found. */
    public interface AdsCallback {
        void onAdLoadWithAdid(Object ad, String adId);

        void onAdShow(Object ad);

        void onAdClicked(Object ad);

        void onAdFail(String reason);
    }

    /** Told when a native ad is opened, closed or clicked. */
    public interface NativeCallback {
        void onAdOpen(Object ad);

        void onAdClose(Object ad);

        void onAdClicked(Object ad);
    }

    private int adPos;
    private String senseName;
    private String adId;
    private List<Integer> mAdRequestList = new ArrayList<>();
    private List<String> mAdIDList = new ArrayList<>();
    private AdsCallback adsCallback;
    private NativeCallback mNativeCallback;
    private AdSize admobBannerAdSize;

    public int getAdPos() {
        return adPos;
    }

    public void setAdPos(int adPos) {
        this.adPos = adPos;
    }

    public String getSenseName() {
        return senseName;
    }

    public void setSenseName(String senseName) {
        this.senseName = senseName;
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public List<Integer> getmAdRequestList() {
        return mAdRequestList;
    }

    public List<String> getmAdIDList() {
        return mAdIDList;
    }

    public AdsCallback getAdsCallback() {
        return adsCallback;
    }

    public void setAdsCallback(AdsCallback adsCallback) {
        this.adsCallback = adsCallback;
    }

    public NativeCallback getmNativeCallback() {
        return mNativeCallback;
    }

    public AdSize getAdmobBannerAdSize() {
        return admobBannerAdSize;
    }
}
