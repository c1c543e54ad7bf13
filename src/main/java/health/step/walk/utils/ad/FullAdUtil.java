/*
 * Chooses, loads and shows a full-screen ad for one placement from one of three networks: MoPub
 * interstitials, AdMob interstitials, or a Flurry native ad shown through FlurryFullActivity.
 * configure stores each network's ad ID list along with the close and fallback callbacks.
 * loadByWeight then picks a first network at random by weight and, through a chained callback,
 * tries the remaining ones in priority order when one is skipped or fails. Each loader keeps a
 * loading flag and a ready flag, which guard against overlapping loads and which isAdReady,
 * isAdLoading and showAd read. Listeners report impressions and clicks to EventReporter and
 * StatReporter when placementId is set, and can start a new load after an ad is closed.
 */
package health.step.walk.utils.ad;

import app.text.codec.CompressedStringTable;

import app.common.util.AdRulesStore;
import app.common.util.Logger;
import ads.common.AdBase;
import analytics.events.EventReporter;
import app.startup.monitor.RemoteConfig;
import app.startup.monitor.StatReporter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;

import com.flurry.android.ads.FlurryAdErrorType;
import com.flurry.android.ads.FlurryAdNative;
import com.flurry.android.ads.FlurryAdNativeListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

import health.step.walk.R;
import health.step.walk.WalkApplication;
import health.step.walk.activity.FlurryFullActivity;
import health.step.walk.statistics.constant.PlatformName;
import health.step.walk.statistics.constant.PlatformType;
import health.step.walk.statistics.utils.action.Action0;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

/**
 * Uses activity, TAG and buildAdRequest from AdBase. All state lives in public mutable fields, and
 * listener callbacks change the same flags that callers read.
 */
public class FullAdUtil extends AdBase {

    /**
     * Placement name attached to every impression and click report; when it is null or empty, the
     * listeners skip reporting entirely.
     */
    public String placementId;

    /**
     * Each flag is set when that network's load starts and cleared on load, failure or close. Each
     * loader returns early while its own flag is set, so a second request during a load is dropped
     * without calling its callback.
     */
    public boolean mopubLoading;
    public boolean admobLoading;
    public boolean flurryLoading;

    public FullAdUtil(Activity activity, String placementId) {
        this.activity = activity;
        this.placementId = placementId;
    }

    /**
     * Reflects the flags only; showAd still checks each network's ad object before showing it.
     */
    public boolean isAdReady() {
        return isMopubReady || isAdmobReady || isFlurryReady;
    }

    public boolean isAdLoading() {
        return mopubLoading || admobLoading || flurryLoading;
    }

    /**
     * Current ad objects, one per network, replaced on each new load. MoPub's is nulled after a
     * failure or close, AdMob's after a close, and Flurry's after a close or a fetch error, which
     * lets the "already loaded" checks pass on a reload.
     */
    public MoPubInterstitial mopubInter;
    public InterstitialAd admobAd = null;
    public FlurryAdNative flurryAdNative;

    /**
     * A set flag means a loaded ad is waiting to be shown. showAd reads these flags in MoPub,
     * AdMob, Flurry order, and autoShow loads clear the MoPub and AdMob flags again right after
     * showing.
     */
    public boolean isMopubReady;
    public boolean isAdmobReady;
    public boolean isFlurryReady;

    /**
     * Each ID field holds a list of ad unit IDs joined by a separator, and the matching index
     * picks one entry. An index past the end yields no ID, so that network is skipped and its
     * callback runs.
     */
    public String admobAdId;
    public int admobAdIndex;
    public String flurryAdId;
    public int flurryAdIndex;
    public String mopubAdId;
    public int mopubAdIndex;

    /**
     * Selection weights indexed 0 = MoPub, 1 = AdMob, 2 = Flurry. A zero weight drops that network
     * from both the random pick and the fallback queue.
     */
    public int[] weights = {40, 40, 20};
    /**
     * Fallback priority per network, using the same indexing. Higher values are tried first, so
     * after the random pick the default order is MoPub, AdMob, Flurry.
     */
    public int[] priority = {4, 3, 2};

    /**
     * closeCallback runs whenever a shown ad of any network is closed. fallbackCallback runs from
     * showAd when nothing is ready or when the ready network's object cannot show.
     */
    public Action0 closeCallback;
    public Action0 fallbackCallback;

    /**
     * In this class only MoPub's load handler sets this field, to the time of a successful load,
     * and resets it to zero when autoShow shows that ad at once.
     */
    public long lastLoadTime;

    /**
     * Must be called before loadByWeight, which reads these fields. If an ID list is left null,
     * its split throws inside the loader's try block and the ID stays null; unless a debug ID
     * replaces it, the network is then skipped by calling its callback.
     */
    public void configure(Action0 closeCallback, Action0 fallbackCallback, String mopubAdId, int mopubAdIndex, String admobAdId, int admobAdIndex,
                          String flurryAdId, int flurryAdIndex) {
        this.mopubAdId = mopubAdId;
        this.mopubAdIndex = mopubAdIndex;
        this.admobAdId = admobAdId;
        this.admobAdIndex = admobAdIndex;
        this.flurryAdId = flurryAdId;
        this.flurryAdIndex = flurryAdIndex;

        this.closeCallback = closeCallback;
        this.fallbackCallback = fallbackCallback;
    }

    /**
     * Copies at most three entries and leaves the rest untouched. For example, {10, 90} applied to
     * the default weights gives {10, 90, 20}, and any entries past the third are ignored.
     */
    public void setWeights(int[] weights) {
        System.arraycopy(weights, 0, this.weights, 0, Math.min(weights.length, this.weights.length));
    }

    /**
     * Stores the ID list and index for later loads, then loads only if no AdMob ad is marked
     * ready. When one is ready the callback is not called, so a weighted chain stops here.
     */
    public void requestAdmob(String admobAdId, int admobAdIndex, final Action0 callback, boolean autoShow, boolean reloadAfterClose) {
        this.admobAdId = admobAdId;
        this.admobAdIndex = admobAdIndex;
        if (!isAdmobReady) {
            loadAdmobAd(admobAdId, admobAdIndex, callback, autoShow, reloadAfterClose);
        }
    }

    /**
     * Same as requestAdmob, for Flurry: it remembers the ID list and index, and loads only when no
     * Flurry ad is marked ready, without calling the callback otherwise.
     */
    public void requestFlurry(String flurryAdId, int flurryIndex, final Action0 callback, boolean autoShow, boolean reloadAfterClose) {
        this.flurryAdId = flurryAdId;
        this.flurryAdIndex = flurryIndex;

        if (!isFlurryReady) {
            loadFlurryAd(flurryAdId, flurryIndex, callback, autoShow, reloadAfterClose);
        }
    }

    /**
     * Picks one network at random and starts its load. callback is the caller's final notice,
     * called once the last network in the chain is skipped or fails. autoShow shows the ad as soon
     * as it loads, and reloadAfterClose starts a fresh load of the same network after the ad is
     * closed.
     */
    public void loadByWeight(final Action0 callback, final boolean autoShow, final boolean reloadAfterClose) {
        int weightSum = 0;
        // Holds a (network index, priority) pair for every network with a positive weight; this
        // list becomes the fallback queue.
        final List<Pair<Integer, Integer>> orderedSdk = new ArrayList<Pair<Integer, Integer>>();
        for (int i = 0; i < weights.length; i++) {
            weightSum += weights[i];
            if (weights[i] > 0) {
                orderedSdk.add(new Pair<Integer, Integer>(i, priority[i]));
            }
        }
        // If the weights sum to zero or less, nextInt below would throw, so nothing is loaded and
        // no callback runs.
        if (weightSum <= 0) {
            Logger.logError(FullAdUtil.class.getSimpleName(), CompressedStringTable.decodeString(886));
            return;
        }

        // Sorts by priority, highest first. Collections.sort is stable, so networks with equal
        // priority keep their index order.
        Collections.sort(orderedSdk, new Comparator<Pair<Integer, Integer>>() {
            @Override
            public int compare(Pair<Integer, Integer> lpair, Pair<Integer, Integer> rpair) {
                if (lpair.second > rpair.second) {
                    return -1;
                } else if (lpair.second < rpair.second) {
                    return 1;
                }
                return 0;
            }
        });

        // On failure, the remaining networks are tried in priority order
        final Action0 nextCallback = new Action0() {
            // Each run takes the head of the queue and loads that network. It passes itself on as
            // the failure callback while entries remain, and passes the caller's callback for the
            // last one. The first pick is removed from the queue below, so this callback only
            // reaches the other networks.
            @Override
            public void call() {
                // This callback is passed on only when the queue still had an entry at that
                // moment.
                Pair<Integer, Integer> pair = orderedSdk.remove(0);
                if (pair.first == 0) {
                    loadMopubAd(mopubAdId, mopubAdIndex, orderedSdk.isEmpty() ? callback : this, autoShow, reloadAfterClose);
                } else if (pair.first == 1) {
                    requestAdmob(admobAdId, admobAdIndex, orderedSdk.isEmpty() ? callback : this, autoShow, reloadAfterClose);
                } else if (pair.first == 2) {
                    requestFlurry(flurryAdId, flurryAdIndex, orderedSdk.isEmpty() ? callback : this, autoShow, reloadAfterClose);
                }
            }
        };

        // The first network is picked at random by weight
        Random random = new Random();
        // rand lies in 0..weightSum-1, and each nonzero weight is subtracted in index order until
        // rand reaches zero or below. With the default weights and rand = 50, 50 - 40 = 10 stays
        // positive, then 10 - 40 = -30 selects index 1, AdMob.
        int rand = random.nextInt(weightSum);
        for (int i = 0; i < weights.length; i++) {
            if (weights[i] != 0) {
                rand -= weights[i];
                if (rand <= 0) {
                    // Removes the chosen network from the fallback queue so it is not retried; the
                    // rest of the queue keeps its priority order.
                    for (Iterator<Pair<Integer, Integer>> it = orderedSdk.iterator(); it.hasNext(); ) {
                        Pair<Integer, Integer> pair = it.next();
                        if (pair.first == i) {
                            it.remove();
                        }
                    }

                    // If the chosen network was the only one with weight, the queue is now empty,
                    // and the caller's callback goes straight to the loader instead of
                    // nextCallback.
                    if (i == 0) {
                        loadMopubAd(mopubAdId, mopubAdIndex, orderedSdk.isEmpty() ? callback : nextCallback, autoShow, reloadAfterClose);
                    } else if (i == 1) {
                        requestAdmob(admobAdId, admobAdIndex, orderedSdk.isEmpty() ? callback : nextCallback, autoShow, reloadAfterClose);
                    } else if (i == 2) {
                        requestFlurry(flurryAdId, flurryAdIndex, orderedSdk.isEmpty() ? callback : nextCallback, autoShow, reloadAfterClose);
                    }
                    break;
                }
            }
        }
    }

    /**
     * Shows only the first network whose ready flag is set, in MoPub, AdMob, Flurry order. If that
     * network's object is gone or not ready, fallbackCallback runs and the other networks are not
     * tried.
     */
    public void showAd() {
        if (isMopubReady) {
            if (mopubInter != null && mopubInter.isReady()) {
                mopubInter.show();
            } else if (fallbackCallback != null) {
                fallbackCallback.call();
            }
        } else if (isAdmobReady) {
            if (admobAd != null && admobAd.isLoaded()) {
                admobAd.show();
            } else if (fallbackCallback != null) {
                fallbackCallback.call();
            }
        } else if (isFlurryReady) {
            if (flurryAdNative != null && flurryAdNative.isReady()) {
                // The Flurry ad is shown by starting FlurryFullActivity, whose static flurryView
                // was filled in onFetched.
                activity.startActivity(new Intent(activity, FlurryFullActivity.class));
            } else if (fallbackCallback != null) {
                fallbackCallback.call();
            }
        } else {
            if (fallbackCallback != null) {
                fallbackCallback.call();
            }
        }
    }

    /**
     * Loads one MoPub interstitial. callback runs when MoPub is skipped (platform unlocked, no ID,
     * no activity), when a ready ad already exists, or when the load fails; that call is what
     * moves a weighted chain on.
     */
    public void loadMopubAd(String adUnitId, final int index, final Action0 callback, final boolean autoShow, final boolean reloadAfterClose) {
        // When AdRulesStore reports this platform as unlocked, no ad is requested and the chain
        // moves on at once.
        if (AdRulesStore.isPlatformUnlocked(PlatformName.getName(8))) {
            if (callback != null) {
                callback.call();
            }
            return;
        }

        // Unlike the other exits in this method, an ongoing load returns without calling callback.
        if (mopubLoading) {
            return;
        }
        // An interstitial that is loaded but not yet shown is kept, and the callback runs here
        // too.
        if (mopubInter != null && mopubInter.isReady()) {
            if (callback != null) {
                callback.call();
            }
            return;
        }
        isMopubReady = false;
        mopubLoading = true;
        String adId = null;
        try {
            // For example, an ID list with three entries and index 3 leaves adId null, which the
            // empty check below turns into a skip.
            String[] adIds = adUnitId.split(CompressedStringTable.decodeString(884));
            if (index < adIds.length) {
                adId = adIds[index];
            }
        } catch (Exception e) {
            Logger.logThrowable(e);
        }

        // When WalkApplication.debugMode is set, one fixed ID replaces whatever the list and index
        // chose.
        if (WalkApplication.debugMode) {
            adId = CompressedStringTable.decodeString(885);
        }

        if (TextUtils.isEmpty(adId)) {
            mopubLoading = false;
            if (callback != null) {
                callback.call();
            }
            return;
        }

        final String finalAdId = adId;
        try {
            // The interstitial is built on this activity; without one, the load is abandoned and
            // the chain moves on.
            if (activity == null || activity.getApplicationContext() == null) {
                mopubLoading = false;
                if (callback != null) {
                    callback.call();
                }
                return;
            }
            mopubInter = new MoPubInterstitial(activity, adId);
            mopubInter.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {
                @Override
                public void onInterstitialLoaded(MoPubInterstitial ad) {
                    // On load the ad becomes ready and lastLoadTime is stamped. With autoShow it
                    // is shown at once and marked not ready, so showAd will not try to show it
                    // again.
                    isMopubReady = true;
                    mopubLoading = false;
                    lastLoadTime = System.currentTimeMillis();
                    if (autoShow) {
                        if (mopubInter != null) {
                            mopubInter.show();
                        }
                        lastLoadTime = 0;
                        isMopubReady = false;
                    }
                }

                @Override
                public void onInterstitialFailed(MoPubInterstitial moPubInterstitial, MoPubErrorCode moPubErrorCode) {
                    // Destroys and drops the failed interstitial so the next loadMopubAd builds a
                    // new one, then moves the chain on.
                    isMopubReady = false;
                    mopubLoading = false;
                    moPubInterstitial.destroy();
                    mopubInter = null;
                    if (callback != null) {
                        callback.call();
                    }
                }

                @Override
                public void onInterstitialShown(MoPubInterstitial moPubInterstitial) {
                    // Impressions and clicks are reported only when placementId is set, and they
                    // carry the single chosen ad ID rather than the whole list.
                    if (!TextUtils.isEmpty(placementId)) {
                        EventReporter.logEventQuad(CompressedStringTable.decodeString(846), CompressedStringTable.decodeString(847),
                                placementId, CompressedStringTable.decodeString(848),
                                CompressedStringTable.decodeString(849), CompressedStringTable.decodeString(850),
                                CompressedStringTable.decodeString(851), CompressedStringTable.decodeString(852), CompressedStringTable.decodeString(853));
                        StatReporter.reportEvent(activity, placementId, CompressedStringTable.decodeString(854),
                                PlatformName.getName(8), PlatformType.getName(2), finalAdId);
                    }
                }

                @Override
                public void onInterstitialClicked(MoPubInterstitial moPubInterstitial) {
                    if (!TextUtils.isEmpty(placementId)) {
                        EventReporter.logEventQuad(CompressedStringTable.decodeString(855), CompressedStringTable.decodeString(856),
                                placementId, CompressedStringTable.decodeString(857),
                                CompressedStringTable.decodeString(858), CompressedStringTable.decodeString(859),
                                CompressedStringTable.decodeString(860), CompressedStringTable.decodeString(861), CompressedStringTable.decodeString(862));
                        StatReporter.reportEvent(activity, placementId, CompressedStringTable.decodeString(863),
                                PlatformName.getName(8), PlatformType.getName(2), finalAdId);
                    }
                }

                @Override
                public void onInterstitialDismissed(MoPubInterstitial ad) {
                    // closeCallback runs first. The interstitial is then destroyed and nulled and
                    // the flags cleared, so the guards at the top of loadMopubAd let the reload
                    // through.
                    if (closeCallback != null) {
                        closeCallback.call();
                    }
                    ad.destroy();
                    mopubInter = null;

                    mopubLoading = false;
                    isMopubReady = false;

                    // The reload passes autoShow false, so the next ad waits for showAd, and
                    // reloadAfterClose true, so every close starts another load.
                    if (reloadAfterClose) {
                        loadMopubAd(adUnitId, index, callback, false, true);
                    }
                }
            });
            mopubInter.load();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads one AdMob interstitial. Unlike loadMopubAd, it checks the loading flag and an already
     * loaded ad before the unlock rule, and in both of those cases returns without calling
     * callback.
     */
    public void loadAdmobAd(String admobId, int index, final Action0 callback, final boolean autoShow, final boolean reloadAfterClose) {
        if (admobLoading) {
            return;
        }
        if (this.admobAd != null && this.admobAd.isLoaded()) {
            return;
        }
        if (AdRulesStore.isPlatformUnlocked(PlatformName.getName(0))) {
            if (callback != null) {
                callback.call();
            }
            return;
        }
        Logger.logError(TAG, CompressedStringTable.decodeString(864));
        isAdmobReady = false;
        admobLoading = true;
        String adId = null;
        try {
            String[] adIds = admobId.split(CompressedStringTable.decodeString(865));
            if (index < adIds.length) {
                adId = adIds[index];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // In debug mode, one of two fixed IDs is picked with roughly even odds, using the parity
        // of a number in 0..99.
        if (WalkApplication.debugMode) {
            Random random = new Random();
            if (random.nextInt(100) % 2 == 0) {
                adId = CompressedStringTable.decodeString(866);
            } else {
                adId = CompressedStringTable.decodeString(867);
            }
        }

        if (TextUtils.isEmpty(adId)) {
            admobLoading = false;
            if (callback != null) {
                callback.call();
            }
            Logger.logError(TAG, CompressedStringTable.decodeString(868));
            return;
        }

        // When RemoteConfig.isEnabled is false, no request is made and callback is not called.
        if (!RemoteConfig.isEnabled()) {
            Logger.logError(TAG, CompressedStringTable.decodeString(869));
            return;
        }

        // admobAd is replaced before the load, so showAd and the loaded check refer to this new
        // request.
        admobAd = new InterstitialAd(activity);
        final String finalAdId = adId;
        admobAd.setAdUnitId(adId);
        admobAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                Logger.logError(TAG, CompressedStringTable.decodeString(795));
                // Dropped before closeCallback and the reload, so the loaded check at the top of
                // loadAdmobAd does not block the new load.
                admobAd = null;
                if (closeCallback != null) {
                    closeCallback.call();
                }
                admobLoading = false;
                isAdmobReady = false;
                if (reloadAfterClose) {
                    loadAdmobAd(admobId, index, callback, false, true);
                }
            }

            @Override
            public void onAdFailedToLoad(int i) {
                // A failure clears both flags and moves the chain on; the error code is only
                // logged.
                isAdmobReady = false;
                admobLoading = false;
                if (callback != null) {
                    callback.call();
                }
                Logger.logError(TAG, CompressedStringTable.decodeString(796) + i);
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                isAdmobReady = true;
                admobLoading = false;
                Logger.logError(TAG, CompressedStringTable.decodeString(797));
                // Each successful AdMob load is passed to RemoteConfig.recordAdLoaded, alongside
                // the isEnabled check that gates new requests.
                RemoteConfig.recordAdLoaded();

                // With autoShow the ad is shown at once and left not ready, so showAd will not
                // show it a second time.
                if (autoShow) {
                    admobAd.show();
                    isAdmobReady = false;
                }
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                Logger.logError(TAG, CompressedStringTable.decodeString(808));
                if (!TextUtils.isEmpty(placementId)) {
                    EventReporter.logEventQuad(CompressedStringTable.decodeString(809), CompressedStringTable.decodeString(810),
                            placementId, CompressedStringTable.decodeString(811),
                            CompressedStringTable.decodeString(812), CompressedStringTable.decodeString(813),
                            CompressedStringTable.decodeString(814), CompressedStringTable.decodeString(815), CompressedStringTable.decodeString(816));
                    StatReporter.reportEvent(activity, placementId, CompressedStringTable.decodeString(817),
                            PlatformName.getName(0), PlatformType.getName(2), finalAdId);
                }
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
                if (!TextUtils.isEmpty(placementId)) {
                    EventReporter.logEventQuad(CompressedStringTable.decodeString(798), CompressedStringTable.decodeString(799),
                            placementId, CompressedStringTable.decodeString(800),
                            CompressedStringTable.decodeString(801), CompressedStringTable.decodeString(802),
                            CompressedStringTable.decodeString(803), CompressedStringTable.decodeString(804), CompressedStringTable.decodeString(805));
                    StatReporter.reportEvent(activity, placementId, CompressedStringTable.decodeString(806),
                            PlatformName.getName(0), PlatformType.getName(2), finalAdId);
                }
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                Logger.logError(TAG, CompressedStringTable.decodeString(807));
            }
        });
        admobAd.loadAd(buildAdRequest());
    }

    /**
     * Fetches one Flurry native ad to be shown full screen. There is no debug ID here, and, like
     * loadAdmobAd, it returns without the callback while a fetch runs or a ready ad exists.
     */
    public void loadFlurryAd(String flurryAdId, final int index, final Action0 callback, final boolean autoShow, final boolean reloadAfterClose) {
        if (flurryLoading) {
            return;
        }
        if (flurryAdNative != null && flurryAdNative.isReady()) {
            return;
        }
        if (AdRulesStore.isPlatformUnlocked(PlatformName.getName(2))) {
            if (callback != null) {
                callback.call();
            }
            return;
        }
        Logger.logError(TAG, CompressedStringTable.decodeString(870));
        isFlurryReady = false;
        flurryLoading = true;

        String adId = null;
        try {
            String[] adIds = flurryAdId.split(CompressedStringTable.decodeString(871));
            if (index < adIds.length) {
                adId = adIds[index];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (TextUtils.isEmpty(adId)) {
            flurryLoading = false;
            if (callback != null) {
                callback.call();
            }
            Logger.logError(TAG, CompressedStringTable.decodeString(872));
            return;
        }

        final String finalAdId = adId;
        // onCloseAction is a static field shared by all instances, so each Flurry load replaces
        // the close handler left by the previous one. It is set before the fetch, so it is already
        // in place once the ad can be shown.
        FlurryFullActivity.onCloseAction = new Action0() {
            @Override
            public void call() {
                Logger.logError(TAG, CompressedStringTable.decodeString(818));
                // The close handler destroys and drops the ad before the reload, so the ready
                // check at the top of loadFlurryAd lets the new fetch through.
                flurryAdNative.destroy();
                flurryAdNative = null;

                if (closeCallback != null) {
                    closeCallback.call();
                }
                isFlurryReady = false;
                flurryLoading = false;

                if (reloadAfterClose) {
                    loadFlurryAd(flurryAdId, index, callback, false, true);
                }
            }
        };

        flurryAdNative = new FlurryAdNative(activity, adId);
        flurryAdNative.setListener(new FlurryAdNativeListener() {

            @Override
            public void onFetched(FlurryAdNative ad) {
                Logger.logError(TAG, CompressedStringTable.decodeString(819));
                isFlurryReady = true;
                flurryLoading = false;
                // The view is inflated from the application context and stored in
                // FlurryFullActivity's static flurryView before assets are bound, so starting the
                // activity from here or from showAd finds it already filled.
                View view = FlurryFullActivity.flurryView = LayoutInflater.from(WalkApplication.getAppContext()).inflate(R.layout.ad_unit, null);
                bindNativeAssets(view, ad);
                if (autoShow) {
                    activity.startActivity(new Intent(activity, FlurryFullActivity.class));
                }
            }

            @Override
            public void onShowFullscreen(FlurryAdNative ad) {
                Logger.logError(TAG, CompressedStringTable.decodeString(822));
            }

            @Override
            public void onCloseFullscreen(FlurryAdNative ad) {
                Logger.logError(TAG, CompressedStringTable.decodeString(821));
            }

            @Override
            public void onAppExit(FlurryAdNative ad) {
                Logger.logError(TAG, CompressedStringTable.decodeString(824));
            }

            @Override
            public void onClicked(FlurryAdNative ad) {
                Logger.logError(TAG, CompressedStringTable.decodeString(836));
                if (!TextUtils.isEmpty(placementId)) {
                    EventReporter.logEventQuad(CompressedStringTable.decodeString(837), CompressedStringTable.decodeString(838),
                            placementId, CompressedStringTable.decodeString(839),
                            CompressedStringTable.decodeString(840), CompressedStringTable.decodeString(841),
                            CompressedStringTable.decodeString(842), CompressedStringTable.decodeString(843), CompressedStringTable.decodeString(844));
                    StatReporter.reportEvent(activity, placementId, CompressedStringTable.decodeString(845),
                            PlatformName.getName(2), PlatformType.getName(3), finalAdId);
                }
            }

            @Override
            public void onImpressionLogged(FlurryAdNative ad) {
                Logger.logError(TAG, CompressedStringTable.decodeString(826));
                if (!TextUtils.isEmpty(placementId)) {
                    EventReporter.logEventQuad(CompressedStringTable.decodeString(827), CompressedStringTable.decodeString(828),
                            placementId, CompressedStringTable.decodeString(829),
                            CompressedStringTable.decodeString(830), CompressedStringTable.decodeString(831),
                            CompressedStringTable.decodeString(832), CompressedStringTable.decodeString(833), CompressedStringTable.decodeString(834));
                    StatReporter.reportEvent(activity, placementId, CompressedStringTable.decodeString(835),
                            PlatformName.getName(2), PlatformType.getName(3), finalAdId);
                }
            }

            @Override
            public void onExpanded(FlurryAdNative ad) {
                Logger.logError(TAG, CompressedStringTable.decodeString(823));
            }

            @Override
            public void onCollapsed(FlurryAdNative ad) {
                Logger.logError(TAG, CompressedStringTable.decodeString(825));
            }

            @Override
            public void onError(FlurryAdNative ad, FlurryAdErrorType flurryAdErrorType, int i) {
                // Every error clears flurryLoading and calls callback, so non-fetch errors also
                // move the chain on. Only a fetch error drops the ad and clears the ready flag.
                flurryLoading = false;

                if (flurryAdErrorType.equals(FlurryAdErrorType.FETCH)) {
                    Logger.logError(TAG, CompressedStringTable.decodeString(820) + i);
                    isFlurryReady = false;
                    flurryAdNative.destroy();
                    flurryAdNative = null;
                }

                if (callback != null) {
                    callback.call();
                }
            }
        });
        flurryAdNative.fetchAd();
    }

    /**
     * Binds the title, click area and main image when those assets are present. For non-video ads
     * it also binds rating, description and call to action, and registers four views for tracking;
     * video ads get no tracking views here.
     */
    public final void bindNativeAssets(View view, FlurryAdNative flurryAdNative) {
        if (flurryAdNative.getAsset(CompressedStringTable.decodeString(873)) != null) {
            flurryAdNative.getAsset(CompressedStringTable.decodeString(874)).loadAssetIntoView(view.findViewById(R.id.title));
        }
        if (flurryAdNative.getAsset(CompressedStringTable.decodeString(875)) != null) {
            flurryAdNative.getAsset(CompressedStringTable.decodeString(876)).loadAssetIntoView(view.findViewById(R.id.click_area));
        }
        if (flurryAdNative.getAsset(CompressedStringTable.decodeString(877)) != null) {
            flurryAdNative.getAsset(CompressedStringTable.decodeString(878)).loadAssetIntoView(view.findViewById(R.id.main_image));
        }

        if (!flurryAdNative.isVideoAd()) {
            if (flurryAdNative.getAsset(CompressedStringTable.decodeString(879)) != null) {
                flurryAdNative.getAsset(CompressedStringTable.decodeString(880)).loadAssetIntoView(view.findViewById(R.id.rating));
            }
            flurryAdNative.getAsset(CompressedStringTable.decodeString(881)).loadAssetIntoView(view.findViewById(R.id.description));
            if (flurryAdNative.getAsset(CompressedStringTable.decodeString(882)) != null) {
                flurryAdNative.getAsset(CompressedStringTable.decodeString(883)).loadAssetIntoView(view.findViewById(R.id.call_to_action));
            }

            // Registers the call-to-action, description, title and click-area views, in that
            // order, as tracking views for this ad.
            flurryAdNative.setTrackingView(view.findViewById(R.id.call_to_action));
            flurryAdNative.setTrackingView(view.findViewById(R.id.description));
            flurryAdNative.setTrackingView(view.findViewById(R.id.title));
            flurryAdNative.setTrackingView(view.findViewById(R.id.click_area));
        }
    }
}
