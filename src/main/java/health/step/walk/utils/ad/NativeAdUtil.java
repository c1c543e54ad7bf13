package health.step.walk.utils.ad;

import ads.common.AdBase;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.flurry.android.ads.FlurryAdNative;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import health.step.walk.statistics.AdsCache;
import health.step.walk.statistics.utils.AdsRequest;
import health.step.walk.statistics.utils.FlurryParseAssets;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Loads one native or banner ad into a container through AdsCache's waterfall. Slots, in weights and
 * in loadAd's arguments alike: 0 MoPub native, 1 AdMob native, 2 Flurry native, 3 AdMob banner.
 * The first slot is picked at random by weight, the others follow by falling weight.
 */
public class NativeAdUtil extends AdBase {

    /** Asked before the loaded ad is put in the container. */
    public interface ShowCheck {
        boolean canShow();
    }

    /** AdsCache's platform code for each slot. AdsCache loads no MoPub native, so slot 0 is skipped. */
    public static final int[] PLATFORMS = {-1, 2, 5, 1};

    public ViewGroup container;
    public int adPos;
    public String placementId;
    public int[] weights = {60, 20, 20, 0};
    public Object ad;
    public boolean destroyed;

    public NativeAdUtil(Activity activity, ViewGroup container, int adPos, String placementId) {
        this.activity = activity;
        this.container = container;
        this.adPos = adPos;
        this.placementId = placementId;
    }

    /** Copies over at most the current length, like FullAdUtil.setWeights. */
    public void setWeights(int[] weights) {
        System.arraycopy(weights, 0, this.weights, 0, Math.min(weights.length, this.weights.length));
    }

    public void setRates(int[] rates) {
        setWeights(rates);
    }

    public void setMargins(int[] margins) {
        setWeights(margins);
    }

    /**
     * Each id string may hold several ids joined by commas; the index picks one. Slots with no id
     * or weight 0 are left out. ok runs once the ad view is in the container; fail runs when every
     * slot failed.
     */
    public void loadAd(Runnable ok, Runnable fail, ShowCheck check, String mopubId, int mopubIndex, String admobId,
                       int admobIndex, String flurryId, int flurryIndex, String bannerId, int bannerIndex) {
        String[] ids = {pickId(mopubId, mopubIndex), pickId(admobId, admobIndex), pickId(flurryId, flurryIndex),
                pickId(bannerId, bannerIndex)};
        AdsRequest request = new AdsRequest();
        request.setAdPos(adPos);
        request.setSenseName(placementId);
        for (int slot : slotOrder()) {
            if (PLATFORMS[slot] >= 0 && !TextUtils.isEmpty(ids[slot])) {
                request.getmAdRequestList().add(PLATFORMS[slot]);
                request.getmAdIDList().add(ids[slot]);
            }
        }
        request.setAdsCallback(new AdsRequest.AdsCallback() {
            @Override
            public void onAdLoadWithAdid(Object loaded, String adId) {
                if (destroyed || !check.canShow()) {
                    destroyLoaded(loaded);
                    return;
                }
                View view = loaded instanceof FlurryAdNative ? FlurryParseAssets.parseAssets((FlurryAdNative) loaded, activity, 1)
                        : loaded instanceof View ? (View) loaded : null;
                if (view == null) {
                    fail.run();
                    return;
                }
                ad = loaded;
                if (view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                container.removeAllViews();
                container.addView(view);
                container.setVisibility(View.VISIBLE);
                ok.run();
            }

            @Override
            public void onAdShow(Object shown) {
            }

            @Override
            public void onAdClicked(Object clicked) {
            }

            @Override
            public void onAdFail(String reason) {
                if (!destroyed) {
                    fail.run();
                }
            }
        });
        AdsCache.getInstance(activity.getApplicationContext()).loadads(request);
    }

    public void loadAds(Runnable ok, Runnable fail, ShowCheck check, String mopubId, int mopubIndex, String admobId,
                        int admobIndex, String flurryId, int flurryIndex, String bannerId, int bannerIndex) {
        loadAd(ok, fail, check, mopubId, mopubIndex, admobId, admobIndex, flurryId, flurryIndex, bannerId, bannerIndex);
    }

    public static String pickId(String ids, int index) {
        if (TextUtils.isEmpty(ids)) {
            return null;
        }
        String[] split = ids.split(",");
        return index < split.length ? split[index] : null;
    }

    /** Slots with a positive weight: one drawn by weight first, the rest by falling weight. */
    public List<Integer> slotOrder() {
        List<Integer> slots = new ArrayList<>();
        int sum = 0;
        for (int i = 0; i < weights.length; i++) {
            if (weights[i] > 0) {
                slots.add(i);
                sum += weights[i];
            }
        }
        Collections.sort(slots, (l, r) -> weights[r] - weights[l]);
        if (sum > 0) {
            int rand = new Random().nextInt(sum);
            for (int i = 0; i < slots.size(); i++) {
                rand -= weights[slots.get(i)];
                if (rand < 0) {
                    slots.add(0, slots.remove(i));
                    break;
                }
            }
        }
        return slots;
    }

    /** Drops the shown ad; results that arrive later are ignored. */
    public void destroy() {
        destroyed = true;
        if (container != null) {
            container.removeAllViews();
        }
        destroyLoaded(ad);
        ad = null;
    }

    public void release() {
        destroy();
    }

    private static void destroyLoaded(Object loaded) {
        if (loaded instanceof AdView) {
            ((AdView) loaded).destroy();
        } else if (loaded instanceof UnifiedNativeAd) {
            ((UnifiedNativeAd) loaded).destroy();
        } else if (loaded instanceof FlurryAdNative) {
            ((FlurryAdNative) loaded).destroy();
        }
    }
}
