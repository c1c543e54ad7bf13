/*
 * Keeps a cache of loaded ads keyed by ad unit id and runs a waterfall over AdMob and Flurry
 * placements. loadads takes the next platform code, and an id when needed, from an AdsRequest. It
 * checks the network, the remote switches and the observer, then posts a loader Runnable to the UI
 * thread through StatManager. Each loader's listener stores the result with adscached, hands it to
 * the request's callback, reports statistics, and on failure calls loadads again to try the next
 * entry. Load times sit in parallel maps so that adsgetCached can drop stale entries through
 * adsExpire before it looks anything up.
 */
package health.step.walk.statistics;

import app.text.codec.StringDecoder;
import app.startup.monitor.RemoteConfig;
import app.startup.monitor.StatReporter;
import app.ads.AdsLoader;
import app.ads.request.AdRequestFactory;
import app.device.DeviceInfo;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;

import com.flurry.android.FlurryAgent;
import com.flurry.android.ads.FlurryAdErrorType;
import com.flurry.android.ads.FlurryAdNative;
import com.flurry.android.ads.FlurryAdNativeListener;
import com.flurry.android.ads.FlurryAdTargeting;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import health.step.walk.statistics.api.StatManager;
import health.step.walk.statistics.constant.PlatformName;
import health.step.walk.statistics.constant.PlatformType;
import health.step.walk.statistics.utils.AdsRequest;
import health.step.walk.statistics.utils.AppConfig;
import health.step.walk.statistics.utils.FlurryParseAssets;
import health.step.walk.statistics.utils.StatTools;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * Holds one cache per instance. getInstance keeps a single shared instance, and all loaders are
 * inner classes that write into the maps below.
 */
public class AdsCache {
    /**
     * Set by getInstance on its first call; later calls return it and ignore their Context
     * argument.
     */
    public static AdsCache instance;
    /**
     * Platform key strings, decoded through StringDecoder when the class is initialised.
     */
    public static final String FB_INTERSTITIAL = StringDecoder.decode(994);
    public static final String FB_NATIVE = StringDecoder.decode(995);
    public static final String MOPUB_NATIVE = StringDecoder.decode(996);
    public static final String FLURRY_NATIVE = StringDecoder.decode(997);
    public static final String ADMOB_BANNER = StringDecoder.decode(998);
    public static final String ADMOB_NATIVE = StringDecoder.decode(999);
    public static final String ADMOB_INTERSTITIAL = StringDecoder.decode(1000);
    /**
     * Used to build ad objects, send statistics and broadcasts, and check connectivity in loadads.
     */
    public Context context;
    /**
     * Only one observer is held; addObserver replaces any earlier one.
     */
    public AdsLoader observer;
    /**
     * Each ad map is paired with a times map holding epoch milliseconds from the moment of
     * caching. adscached and adsRemoveCached always write and clear both maps of a pair together
     * for an id.
     */
    public Map<String, InterstitialAd> interstitialAds = new HashMap<>();
    public Map<String, Long> interstitialTimes = new HashMap<>();
    public Map<String, UnifiedNativeAd> nativeAds = new HashMap<>();
    public Map<String, Long> nativeAdTimes = new HashMap<>();
    /**
     * Banners have no object map, only this time map, which the banner listener fills.
     */
    public Map<String, Long> bannerTimes = new HashMap<>();
    public Map<String, FlurryAdNative> flurryAds = new HashMap<>();
    public Map<String, Long> flurryAdTimes = new HashMap<>();

    /**
     * The Flurry native currently being reused or fetched. loadFlurry resets it, and
     * FlurryNativeLoader.run reassigns it.
     */
    public FlurryAdNative flurryAd = null;

    public AdsCache(Context context) {
        this.context = context;
    }

    /**
     * Creates and loads one AdMob interstitial for an id. Its listener caches the ad under type 0
     * when it loads, and moves to the next waterfall entry on failure.
     */
    private class AdmobInterstitialLoader implements Runnable {
        private final String adId;

        private final AdsRequest request;

        AdmobInterstitialLoader(String adId, AdsRequest request) {
            this.adId = adId;
            this.request = request;
        }

        private class AdmobInterstitialListener extends AdListener {
            private final InterstitialAd ad;

            AdmobInterstitialListener(InterstitialAd ad) {
                this.ad = ad;
            }

            @Override
            public void onAdFailedToLoad(int i) {
                // The failed platform was already removed from the request's list when this
                // attempt was chosen, so this call goes on to the next entry.
                loadads(request);
                StatTools.statisticsADFailed(context, request.getAdPos(), StringDecoder.decode(967), adId);
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                if (request.getAdsCallback() != null) {
                    // Passes the ad currently cached under this id, which is the loaded ad unless
                    // the cache has since changed.
                    request.getAdsCallback().onAdClicked(interstitialAds.get(adId));
                }
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // The ad is cached before the callback runs, so a callback that calls
                // adsgetCached(adId) already finds it.
                adscached(0, adId, ad);

                if (request.getAdsCallback() != null) {
                    request.getAdsCallback().onAdLoadWithAdid(ad , adId);
                }
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                StatTools.statisticsADClick(context, request.getAdPos(), StringDecoder.decode(968), adId);
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
                if (request.getAdsCallback() != null) {
                    // Impressions are reported with null instead of the ad object.
                    request.getAdsCallback().onAdShow(null);
                }
                StatTools.statisticsADShow(context, request.getAdPos(), StringDecoder.decode(969), adId);
            }
        }

        @Override
        public void run() {
            String Id = adId;
            // A fresh InterstitialAd is built each run, and its listener is attached before loadAd
            // so the load events reach it.
            final InterstitialAd ad = new InterstitialAd(context);
            ad.setAdUnitId(Id);
            AdRequest adRequest = AdRequestFactory.createAdRequest();
            ad.setAdListener(new AdmobInterstitialListener(ad));
            ad.loadAd(adRequest);
            // Runs right after loadAd is issued, so the observer learns that an attempt started,
            // not that it succeeded.
            notifyObserver(request, StringDecoder.decode(970));
        }
    }

    /**
     * Loads an AdMob banner view. The view itself is never cached; only its load time is kept, in
     * bannerTimes.
     */
    private class AdmobBannerLoader implements Runnable {
        private final String adId;

        private final AdsRequest request;

        AdmobBannerLoader(String adId, AdsRequest request) {
            this.adId = adId;
            this.request = request;
        }

        private class AdmobBannerListener extends AdListener {
            private final AdView view;

            AdmobBannerListener(AdView view) {
                this.view = view;
            }

            @Override
            public void onAdFailedToLoad(int i) {
                loadads(request);
                StatTools.statisticsADFailed(context, request.getAdPos(), StringDecoder.decode(954), adId);
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                if (request.getAdsCallback() != null) {
                    // The time is recorded only when a callback exists, so adsExpire only tracks
                    // banners that were handed to a caller.
                    bannerTimes.put(adId, new Date().getTime());
                    request.getAdsCallback().onAdLoadWithAdid(view, adId);
                }
                if (request.getAdsCallback() != null) {
                    // A banner's show is reported at load time. onAdImpression below only calls
                    // super.
                    request.getAdsCallback().onAdShow(null);
                }
                StatTools.statisticsADShow(context, request.getAdPos(), StringDecoder.decode(955), adId);
                StatReporter.reportEvent(context, request.getSenseName(), StringDecoder.decode(956), PlatformName.getName(0), PlatformType.getName(1), adId);
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                if (request.getAdsCallback() != null) {
                    request.getAdsCallback().onAdClicked(view);
                }
                StatTools.statisticsADClick(context, request.getAdPos(), StringDecoder.decode(957), adId);
                StatReporter.reportEvent(context, request.getSenseName(), StringDecoder.decode(958), PlatformName.getName(0), PlatformType.getName(1), adId);
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
            }
        }

        @Override
        public void run() {
            AdView view = new AdView(context);

            String Id = adId;
            // In debug mode the requested id is replaced by a decoded id.
            if (StatManager.getInstance().isDebug()) {
                Id = StringDecoder.decode(959);
            }

            // A null id, or one equal to the decoded sentinel, skips this banner and moves the
            // waterfall on without sending a request.
            if (Id == null || Id.equals(StringDecoder.decode(960))) {
                loadads(request);
                return;
            }

            view.setAdUnitId(Id);
            // With no size in the request, the banner uses MEDIUM_RECTANGLE, which is 300x250 dp.
            if (request.getAdmobBannerAdSize() == null) {
                view.setAdSize(AdSize.MEDIUM_RECTANGLE);
            } else {
                view.setAdSize(request.getAdmobBannerAdSize());
            }
            view.setAdListener(new AdsCache.AdmobBannerLoader.AdmobBannerListener(view));
            AdRequest adRequest = AdRequestFactory.createAdRequest();
            view.loadAd(adRequest);
            notifyObserver(request, StringDecoder.decode(961));
        }
    }

    /**
     * Loads an AdMob unified native ad. The loaded ad arrives through AdmobNativeLoadedListener,
     * while failure, click and impression events arrive through AdmobNativeListener.
     */
    private class AdmobNativeLoader implements Runnable {
        private final String adId;

        private final AdsRequest request;

        AdmobNativeLoader(String adId, AdsRequest request) {
            this.adId = adId;
            this.request = request;
        }

        private class AdmobNativeLoadedListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
            AdmobNativeLoadedListener() {
            }

            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                // Type 2 stores the ad in nativeAds, timestamped, before the callback sees it.
                adscached(2, adId, unifiedNativeAd);
                if (request.getAdsCallback() != null) {
                    request.getAdsCallback().onAdLoadWithAdid(unifiedNativeAd, adId);
                }
            }
        }

        private class AdmobNativeListener extends AdListener {
            AdmobNativeListener() {
                super();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                // The try keeps an exception from the next waterfall step from escaping this SDK
                // callback, and the failure statistic below is still sent.
                try {
                    loadads(request);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                StatTools.statisticsADFailed(context, request.getAdPos(), StringDecoder.decode(945), adId);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                // Open, close and click go to the request's native callback. Load and impression
                // go to getAdsCallback instead.
                if (request.getmNativeCallback() != null) {
                    request.getmNativeCallback().onAdOpen(null);
                }
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                if (request.getmNativeCallback() != null) {
                    request.getmNativeCallback().onAdClose(null);
                }
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                if (request.getmNativeCallback() != null) {
                    request.getmNativeCallback().onAdClicked(null);
                }
                StatTools.statisticsADClick(context, request.getAdPos(), StringDecoder.decode(946), adId);
                StatReporter.reportEvent(context, request.getSenseName(), StringDecoder.decode(947), PlatformName.getName(0), PlatformType.getName(0), adId);
                try {
                    // Two seconds after a click, a broadcast is sent from the main looper.
                    new Handler(Looper.getMainLooper()).postDelayed(new AdmobNativeClickBroadcastTask(), 2000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            private class AdmobNativeClickBroadcastTask implements Runnable {
                AdmobNativeClickBroadcastTask() {
                }

                @Override
                public void run() {
                    // Ad position 28 selects one broadcast action, and every other position
                    // selects the other.
                    if (request.getAdPos() == 28){
                        context.sendBroadcast(new Intent(StringDecoder.decode(943)));
                    } else {
                        context.sendBroadcast(new Intent(StringDecoder.decode(944)));
                    }
                }
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
                if (request.getAdsCallback() != null) {
                    request.getAdsCallback().onAdShow(null);
                }
                StatTools.statisticsADShow(context, request.getAdPos(), StringDecoder.decode(948), adId);
                StatReporter.reportEvent(context, request.getSenseName(), StringDecoder.decode(949), PlatformName.getName(0), PlatformType.getName(0), adId);
            }
        }

        @Override
        public void run() {
            String Id = adId;

            if (StatManager.getInstance().isDebug()) {
                // nextInt(100) % 2 is even for 50 of the 100 values, so each test id is picked
                // about half the time. For example, a draw of 42 selects the first id and 17
                // selects the second.
                boolean isTest = new Random().nextInt(100) % 2 == 0;
                if (isTest) {
                    Id = StringDecoder.decode(950);
                } else {
                    Id = StringDecoder.decode(951);
                }
            }

            if (Id == null || Id.equals(StringDecoder.decode(952))) {
                loadads(request);
                return;
            }
            AdLoader.Builder builder = new AdLoader.Builder(context, Id);
            builder.forUnifiedNativeAd(new AdmobNativeLoadedListener());
            // Video content in native ads starts muted.
            VideoOptions options = new VideoOptions.Builder().setStartMuted(true).build();
            NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(options).build();
            builder.withNativeAdOptions(adOptions);
            AdLoader adLoader = builder.withAdListener(new AdmobNativeListener()).build();
            adLoader.loadAd(AdRequestFactory.createAdRequest());
            notifyObserver(request, StringDecoder.decode(953));
        }
    }

    /**
     * Fetches or reuses a Flurry native ad. adType is the platform code (5 or 6) that loadads
     * passed in, and it decides which platform type the clicks are reported under.
     */
    private class FlurryNativeLoader implements Runnable {
        private final String adId;
        private final AdsRequest request;
        private final int adType;

        FlurryNativeLoader(String adId, AdsRequest request, int adType) {
            this.adId = adId;
            this.request = request;
            this.adType = adType;
        }

        private class FlurryNativeListener implements FlurryAdNativeListener {
            @Override
            public void onFetched(FlurryAdNative flurryAdNative) {
                // Type 9 stores the ad in flurryAds, timestamped.
                adscached(9, adId, flurryAdNative);
                if (request.getAdsCallback() != null) {
                    View adView = null;
                    // Ids in either AppConfig list get layout variant 0 from parseAssets, and all
                    // other ids get variant 1. The native object is set as the view's tag so the
                    // caller can recover it from the view.
                    if (AppConfig.ls_fl_nt.contains(adId) || AppConfig.sense_fl_nt.contains(adId)) {
                        adView = FlurryParseAssets.parseAssets(flurryAdNative, context, 0);
                    } else {
                        adView = FlurryParseAssets.parseAssets(flurryAdNative, context, 1);
                    }
                    adView.setTag(flurryAdNative);
                    request.getAdsCallback().onAdLoadWithAdid(adView, adId);
                }
            }

            @Override
            public void onClicked(FlurryAdNative flurryAdNative) {
                // Code 5 reports clicks with PlatformType 0, and any other code (6 in practice)
                // uses PlatformType 3.
                if (adType == 5) {
                    StatTools.statisticsADClick(context, request.getAdPos(), StringDecoder.decode(979), adId);
                        StatReporter.reportEvent(context, request.getSenseName(), StringDecoder.decode(980), PlatformName.getName(2),PlatformType.getName(0), adId);
                } else {
                    StatTools.statisticsADClick(context, request.getAdPos(), StringDecoder.decode(981), adId);
                    StatReporter.reportEvent(context, request.getSenseName(), StringDecoder.decode(982), PlatformName.getName(2),PlatformType.getName(3), adId);
                }

                try {
                    // The click broadcast is delayed 1500 ms on the main looper.
                    new Handler(Looper.getMainLooper()).postDelayed(new FlurryClickBroadcastTask(), 1500);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            private class FlurryClickBroadcastTask implements Runnable {
                FlurryClickBroadcastTask() {
                }

                @Override
                public void run() {
                    // Positions 28 and 30 share one broadcast action, and all other positions use
                    // the second.
                    if (request.getAdPos() == 28 || request.getAdPos() == 30){
                        context.sendBroadcast(new Intent(StringDecoder.decode(971)));
                    }else {
                        context.sendBroadcast(new Intent(StringDecoder.decode(972)));
                    }
                }
            }

            @Override
            public void onImpressionLogged(FlurryAdNative flurryAdNative) {
                if (request.getAdsCallback() != null) {
                    request.getAdsCallback().onAdShow(flurryAdNative);
                }
                // Impression statistics choose the platform type from the same id lists used for
                // the layout, not from adType as clicks do.
                if (AppConfig.ls_fl_nt.contains(adId) || AppConfig.sense_fl_nt.contains(adId)) {
                    StatTools.statisticsADShow(context, request.getAdPos(), StringDecoder.decode(975), adId);
                    StatReporter.reportEvent(context, request.getSenseName(), StringDecoder.decode(976), PlatformName.getName(2),PlatformType.getName(0), adId);
                } else {
                    StatTools.statisticsADShow(context, request.getAdPos(), StringDecoder.decode(977), adId);
                    StatReporter.reportEvent(context, request.getSenseName(), StringDecoder.decode(978), PlatformName.getName(2),PlatformType.getName(3), adId);
                }
            }

            @Override
            public void onAppExit(FlurryAdNative flurryAdNative) {
            }

            @Override
            public void onCloseFullscreen(FlurryAdNative flurryAdNative) {
            }

            @Override
            public void onShowFullscreen(FlurryAdNative flurryAdNative) {
            }

            @Override
            public void onExpanded(FlurryAdNative flurryAdNative) {
            }

            @Override
            public void onCollapsed(FlurryAdNative flurryAdNative) {
            }

            @Override
            public void onError(FlurryAdNative flurryAdNative, FlurryAdErrorType flurryAdErrorType, int i) {
                // Only FETCH errors continue the flow. If the observer reports loaded, the ad is
                // treated as fetched. Otherwise the request's fixed adId is overwritten with a
                // decoded value before loadads, which changes how loadads picks the next id.
                if (flurryAdErrorType.equals(FlurryAdErrorType.FETCH)){
                    if (observer != null && observer.isLoaded()) {
                        onFetched(flurryAdNative);
                    }else {
                        try {
                            request.setAdId(StringDecoder.decode(973));
                            loadads(request);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }
                // The failure statistic is sent for every error type, including those that trigger
                // no retry.
                StatTools.statisticsADFailed(context, request.getAdPos(), StringDecoder.decode(974), adId);
            }
        }

        @Override
        public void run() {
            // Starts a Flurry session if none is active, before any ad object is used.
            if (!FlurryAgent.isSessionActive()) {
                FlurryAgent.onStartSession(context);
            }

            // Reads flurryAds directly, without running adsExpire.
            flurryAd = flurryAds.get(adId);
            FlurryNativeListener listener = new FlurryNativeListener();
            try {
                // Reuse needs a cached ad that is neither ready nor expired by its own flags; in
                // every other case a new native is created and fetched.
                if (flurryAd != null && !flurryAd.isReady() && !flurryAd.isExpired()) {
                    // A cached ad is handed out again instead of fetching a new one
                    if (request.getAdsCallback() != null) {
                        if (StatManager.getInstance().isDebug()) {
                            FlurryAdTargeting targeting = new FlurryAdTargeting();
                            Map<String, String> keywords = new HashMap<>();
                            keywords.put(StringDecoder.decode(984), StringDecoder.decode(985));
                            targeting.setEnableTestAds(true);
                            flurryAd.setTargeting(targeting);
                        }

                        if (AppConfig.ls_fl_nt.contains(adId) || AppConfig.sense_fl_nt.contains(adId)) {
                            FlurryParseAssets.parseAssets(flurryAd, context, 0);
                        } else {
                            FlurryParseAssets.parseAssets(flurryAd, context, 1);
                        }
                        // Unlike onFetched, this path passes the FlurryAdNative object itself to
                        // the callback rather than a parsed view.
                        request.getAdsCallback().onAdLoadWithAdid(flurryAd, adId);
                    }
                } else {
                    // The new ad gets its listener before the fetch is scheduled, so the fetch
                    // results reach FlurryNativeListener.
                    flurryAd = new FlurryAdNative(context, adId);
                    if (StatManager.getInstance().isDebug()) {
                        FlurryAdTargeting targeting = new FlurryAdTargeting();
                        Map<String, String> keywords = new HashMap<>();
                        keywords.put(StringDecoder.decode(986), StringDecoder.decode(987));
                        targeting.setEnableTestAds(true);
                        flurryAd.setTargeting(targeting);
                    }
                    flurryAd.setListener(listener);
                    // The fetch is posted to run 1000 ms later on the UI thread.
                    StatManager.getInstance().postRunOnUiThread(new AdsCache.FlurryNativeLoader.FlurryFetchTask(flurryAd) , 1000);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Fetches the given native and then notifies the observer. If fetchAd throws, the
         * exception is printed and the observer is not notified.
         */
        private class FlurryFetchTask implements Runnable {

            private final FlurryAdNative nativeAd;

            public FlurryFetchTask(FlurryAdNative flurryAdNative) {
                nativeAd = flurryAdNative;
            }

            @Override
            public void run() {
                try {
                    nativeAd.fetchAd();
                    notifyObserver(request, StringDecoder.decode(983));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Replaces any previous observer, since only one is held.
     */
    public void addObserver(AdsLoader observer) {
        this.observer = observer;
    }

    /**
     * Does nothing when no observer is set.
     */
    public final void notifyObserver(AdsRequest request, String platform) {
        if (observer != null) {
            observer.load(request, platform);
        }
    }

    /**
     * A true result makes loadads skip that platform. With no observer it returns false, so every
     * platform stays allowed.
     */
    public final boolean checkObserver(String platform) {
        if (observer != null) {
            return observer.canShow(platform);
        } else {
            return false;
        }
    }

    /**
     * Converts dp to pixels with the display density, truncating toward zero. For example, 15 dp
     * at density 1.5 gives 22.5, which becomes 22.
     */
    public static int dp2px(Context context, float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    /**
     * A null key or the decoded sentinel key does nothing: no loader is posted, the waterfall does
     * not advance, and no callback is made.
     */
    public final void loadFlurry(AdsRequest request, String key, int adType) {
        if (key != null && !key.equals(StringDecoder.decode(993))) {
            flurryAd = null;
            FlurryNativeLoader Task = new FlurryNativeLoader(key, request, adType);
            StatManager.getInstance().postRunOnUiThread(Task);
        }
    }

    /**
     * Posts the banner loader to the UI thread, where the AdView is created.
     */
    public final void loadBanner(AdsRequest request, String key) {
        AdmobBannerLoader loader = new AdmobBannerLoader(key, request);
        StatManager.getInstance().postRunOnUiThread(loader);
    }

    /**
     * Posts the native loader to the UI thread, where the AdLoader is built.
     */
    public final void loadAdmobNative(AdsRequest request, String key) {
        AdmobNativeLoader loader = new AdmobNativeLoader(key, request);
        StatManager.getInstance().postRunOnUiThread(loader);
    }

    /**
     * With a cached interstitial, installs a listener that reports statistics and then returns the
     * cached ad to the callback at once. Without one, clears the id's entries and either skips to
     * the next entry or starts a fresh load.
     */
    public final void showInterstitial(final AdsRequest request, final String adId) {

        final InterstitialAd interstitialAd = this.interstitialAds.get(adId);
        if (interstitialAd != null) {
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    if (request.getAdsCallback() != null) {
                        request.getAdsCallback().onAdLoadWithAdid(interstitialAd, adId);
                    }
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                    StatTools.statisticsADFailed(context, request.getAdPos(), StringDecoder.decode(962), adId);
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                    if (request.getAdsCallback() != null) {
                        request.getAdsCallback().onAdClicked(interstitialAd);
                    }
                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                }

                @Override
                public void onAdClosed() {
                }

                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                    StatTools.statisticsADClick(context, request.getAdPos(), StringDecoder.decode(963), adId);
                    StatReporter.reportEvent(context, request.getSenseName(), StringDecoder.decode(964), PlatformName.getName(0), PlatformType.getName(2), adId);
                }

                @Override
                public void onAdImpression() {
                    super.onAdImpression();
                    if (request.getAdsCallback() != null) {
                        request.getAdsCallback().onAdShow(null);
                    }
                    StatTools.statisticsADShow(context, request.getAdPos(), StringDecoder.decode(965), adId);
                    StatReporter.reportEvent(context, request.getSenseName(), StringDecoder.decode(966), PlatformName.getName(0), PlatformType.getName(2), adId);
                }

            });

            // The cached ad is handed to the callback synchronously, without waiting for any
            // listener event.
            if (request.getAdsCallback() != null) {
                request.getAdsCallback().onAdLoadWithAdid(interstitialAd, adId);
            }
        } else {
            // Clears every map for this id, including stale timestamps, before a new load.
            adsRemoveCached(adId);
            // A null id or either decoded sentinel id moves straight to the next waterfall entry.
            if (adId == null || adId.equals(StringDecoder.decode(991)) || adId.equals(StringDecoder.decode(992))) {
                loadads(request);
            } else {
                AdmobInterstitialLoader task = new AdmobInterstitialLoader(adId, request);
                StatManager.getInstance().postRunOnUiThread(task);
            }
        }
    }

    // Cached ads expire after 45 minutes, Flurry ads after 30 minutes
     public boolean adsExpire(String adId) {
        // The checks run in this order, and the first map that holds the id with a positive time
        // decides the result. For example, an interstitial cached at time t and checked at t plus
        // 46 minutes has 2,760,000 ms elapsed, which exceeds 2,700,000 ms, so it is removed and
        // true is returned.
        if (interstitialAds.get(adId) != null) {
            Long times = interstitialTimes.get(adId);
            if (times != null && times > 0) {
                Long nowTime = new Date().getTime();
                if ((nowTime - times) > 1000 * 60 * 45) {
                    adsRemoveCached(adId);
                    return true;
                }
                return false;
            }
        }
        if (nativeAds.get(adId) != null) {
            Long times = nativeAdTimes.get(adId);
            if (times != null && times > 0) {
                Long nowTime = new Date().getTime();
                if ((nowTime - times) > 1000 * 60 * 45) {
                    adsRemoveCached(adId);
                    return true;
                }
                return false;
            }
        }
        // Banners have only a time entry, so their expiry removes just that timestamp.
        if (bannerTimes.get(adId) != null) {
            Long times = bannerTimes.get(adId);
            if (times != null && times > 0) {
                Long nowTime = new Date().getTime();
                if ((nowTime - times) > 1000 * 60 * 45) {
                    adsRemoveCached(adId);
                    return true;
                }
                return false;
            }
        }
        // Flurry entries use a 30-minute limit of 1,800,000 ms and fall through to the final false
        // when still fresh.
        if (flurryAds.get(adId) != null) {
            Long times = flurryAdTimes.get(adId);
            if (times != null && times > 0) {
                Long nowTime = new Date().getTime();
                if ((nowTime - times) > 1000 * 60 * 30) {
                    adsRemoveCached(adId);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Clears the id from every map, so one id never holds entries of two ad types at once.
     */
    public void adsRemoveCached(String adId) {
        interstitialAds.remove(adId);
        interstitialTimes.remove(adId);

        nativeAds.remove(adId);
        nativeAdTimes.remove(adId);

        bannerTimes.remove(adId);

        flurryAds.remove(adId);
        flurryAdTimes.remove(adId);
    }

    /**
     * Type 0 stores an interstitial, 2 a unified native and 9 a Flurry native; any other type only
     * clears the id. The cast throws ClassCastException if the object does not match its type
     * code.
     */
    public void adscached(int type, String adId, Object ad) {
        adsRemoveCached(adId);
        if (type == 2) {
            nativeAds.put(adId, (UnifiedNativeAd) ad);
            nativeAdTimes.put(adId, new Date().getTime());
        } else if (type == 0) {
            interstitialAds.put(adId, (InterstitialAd) ad);
            interstitialTimes.put(adId, new Date().getTime());
        } else if (type == 9) {
            flurryAds.put(adId, (FlurryAdNative) ad);
            flurryAdTimes.put(adId, new Date().getTime());
        }
    }

    /**
     * Expires the id first, then looks it up in order: native, interstitial, Flurry. Banners are
     * never returned because they have no object map.
     */
    public Object adsgetCached(String adId) {
        adsExpire(adId);
        UnifiedNativeAd nativeAd = nativeAds.get(adId);
        if (nativeAd != null) {
            return nativeAd;
        }
        InterstitialAd interstitialAds = this.interstitialAds.get(adId);
        if (interstitialAds != null) {
            return interstitialAds;
        }
        FlurryAdNative flurryAd = flurryAds.get(adId);
        if (flurryAd != null) {
            return flurryAd;
        }
        return null;
    }

    /**
     * Takes one step of the waterfall. Every path that skips a platform calls loadads again on the
     * same request, and the platform list shrinks by one each step, so the recursion ends when the
     * list is empty.
     */
    public void loadads(AdsRequest request) {
        // When offline, the callback gets a failure and the platform list is left untouched.
        if (!DeviceInfo.isNetworkConnected(context)) {
            if (request.getAdsCallback() != null) {
                request.getAdsCallback().onAdFail(StringDecoder.decode(988));
            }
            return;
        }

        // An empty or missing platform list ends the waterfall with a failure callback.
        if (request.getmAdRequestList() == null || request.getmAdRequestList().size() == 0) {
            if (request.getAdsCallback() != null) {
                request.getAdsCallback().onAdFail(StringDecoder.decode(989));
            }
            return;
        }

        // The head is removed before it is used, so retries and failures always move forward.
        int adplfm = request.getmAdRequestList().get(0);
        request.getmAdRequestList().remove(0);

        String adId;
        // With no fixed adId, each step consumes the next id, so the id list needs at least as
        // many entries as the platform codes that remain; get(0) on an empty list throws
        // IndexOutOfBoundsException. A fixed adId is reused for every step.
        if (request.getAdId() == null || request.getAdId().equals(StringDecoder.decode(990))) {
            adId = request.getmAdIDList().get(0);
            request.getmAdIDList().remove(0);
        } else {
            adId = request.getAdId();
        }

        // Code 0 is an interstitial, 1 a banner, 2 an AdMob native, and 5 or 6 Flurry; any other
        // code ends the step with no callback. For example, with platforms [2, 5] and ids [a, b],
        // the first call loads a native for a, and its failure leads to Flurry for b.
        if (adplfm == 0) {

            // An AdMob format runs only when its remote switch is on and the observer does not
            // block PlatformName 0; otherwise the next entry is tried.
            if (RemoteConfig.isInterstitialEnabled() && !checkObserver(PlatformName.getName(0))){
                showInterstitial(request, adId);
            } else {
                loadads(request);
            }

        } else if (adplfm == 1) {

            if (RemoteConfig.isBannerEnabled() && !checkObserver(PlatformName.getName(0))){
                loadBanner(request, adId);
            } else {
                loadads(request);
            }

        } else if (adplfm == 2) {
            if (RemoteConfig.isNativeEnabled() && !checkObserver(PlatformName.getName(0))){
                loadAdmobNative(request, adId);
            } else {
                loadads(request);
            }

        } else if (adplfm == 5 || adplfm == 6) {
            // Flurry is gated only by the observer, not by any remote switch.
            if (checkObserver(PlatformName.getName(2))) {
                loadads(request);
            } else {
                loadFlurry(request, adId, adplfm);
            }
        }
    }

    /**
     * Creates the instance lazily on the first call, keeping that call's Context. There is no
     * synchronisation.
     */
    public static AdsCache getInstance(Context context) {
        if (instance == null) {
            instance = new AdsCache(context);
        }
        return instance;
    }
}
