/*
 * Keeps four remote configuration sets up to date: app info, the server list, the sense config and
 * the ad rules. fetchAppInfo is the entry point. On success it chains into fetchServerList,
 * fetchSenseConfig and fetchAdRules; on error it chains into fetchServerList alone. Each of those
 * three fetchers compares the wall-clock time with a timestamp stored through PreferenceHelper,
 * returns early while inside its interval, and writes a new timestamp only once a response
 * arrives. needsRefresh reads three of the same timestamps so a caller can decide whether to start
 * a sync. Results land in local stores (AdRulesStore, PrefsCache, SoundEffectCacheUtil) and are
 * pushed into ConfigLoader.
 */
package app.common.util;

import android.content.Context;
import android.os.SystemClock;
import android.util.Base64;

import com.google.gson.Gson;

import app.config.ConfigLoader;
import app.startup.monitor.PrefsCache;
import app.startup.monitor.PrivacyGate;
import app.startup.monitor.RemoteConfig;
import app.service.remote.impl.RemoteApiImpl;

import health.step.walk.WalkApplication;
import health.step.walk.statistics.events.SoundEffectCacheUtil;
import health.step.walk.statistics.repository.beans.ResponseAdRules;
import health.step.walk.statistics.repository.beans.ResponseAppInfo;
import health.step.walk.statistics.utils.AppConfig;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Pulls remote configuration: app info, the server list, the sense config and the ad rules. Each
 * fetch is rate-limited by a timestamp kept in PreferenceHelper.
 */
public class AdConfigSync {
    /**
     * Shared singleton, created on the first getInstance call and reused by every caller
     * afterwards.
     */
    public static AdConfigSync instance;

    // Refresh interval constants
    private static final long REFRESH_AD_RULES_INTERVAL_MS      = 24 * 60 * 60 * 1000L; // 24 hours
    /**
     * Server list and sense config use 8 hours, while ad rules and app info use 24 hours. Example:
     * a server list fetched at 09:00 is skipped on every call until 17:00.
     */
    private static final long REFRESH_SERVER_LIST_INTERVAL_MS    = TimeUnit.HOURS.toMillis(8);
    private static final long REFRESH_APP_INFO_INTERVAL_MS       = 24 * 60 * 60 * 1000L; // 24 hours
    private static final long REFRESH_SENSE_CONFIG_INTERVAL_MS   = TimeUnit.HOURS.toMillis(8);

    // Preference keys
    private static final String KEY_LAST_GET_AD_RULES_TIME    = "KEY_LAST_GET_AD_RULES_TIME";
    /**
     * These timestamp keys are written only on success. KEY_SENSE_CONFIG is different: it holds
     * the Base64 JSON payload in PrefsCache rather than a time in PreferenceHelper.
     */
    private static final String KEY_GET_SERVER_TIME           = "key_get_server_time_millis";
    private static final String KEY_GET_APP_INFO_TIME         = "key_get_app_info_millis";
    private static final String KEY_GET_SENSE_CONFIG_TIME     = "KEY_GET_SENSE_CONFIG_TIME_MILLIS";
    private static final String KEY_SENSE_CONFIG              = "KEY_SENSE_CONFIG";

    /**
     * Double-checked locking. The outer null test avoids taking the lock once the instance exists.
     * The inner test stops two threads that both saw null from each building an instance.
     */
    public static AdConfigSync getInstance() {
        if (instance == null) {
            synchronized (AdConfigSync.class) {
                if (instance == null) {
                    instance = new AdConfigSync();
                }
            }
        }
        return instance;
    }

    /**
     * Fetches the app info; on success also fetches the server list, the sense config
     * and the ad rules, on failure only the server list.
     */
    public void fetchAppInfo(Context context) {
        // Exceptions thrown while building the request or subscribing are printed and swallowed
        // here. Asynchronous failures arrive in onError instead.
        try {
            RemoteApiImpl mementoService = new RemoteApiImpl();
            mementoService.getAppInfo()
                    .subscribe(new Observer<ResponseAppInfo>() {

                        @Override
                        public void onSubscribe(@NonNull Disposable d) {
                        }

                        @Override
                        public void onNext(@NonNull ResponseAppInfo responseAppInfo) {

                            // The app-info timestamp is written before the dependent work, so
                            // needsRefresh stops reporting app info as due even if a later step in
                            // this handler fails.
                            PreferenceHelper.getInstance().putLong(KEY_GET_APP_INFO_TIME, System.currentTimeMillis());

                            // Each of the next three calls applies its own interval check, so
                            // during frequent syncs most of them return immediately without a
                            // request.
                            AdConfigSync.this.fetchServerList(context);

                            AdConfigSync.this.fetchSenseConfig(context);

                            AdConfigSync.this.fetchAdRules();

                            // Server time is applied only when it is positive. The first-open and
                            // first-install times are seeded once, while getLongSetting is still 0.
                            // setSavedLong stores elapsedRealtime at the moment setLongSetting takes
                            // the latest server time, pairing a monotonic reading with it.
                            long serverCurrentTime = responseAppInfo.currentTime;
                            if (serverCurrentTime > 0) {
                                if (AppConfig.getInstance().getLongSetting() == 0) {
                                    AppConfig.getInstance().setFirstOpenTime(serverCurrentTime);
                                    AppConfig.getInstance().setFirstInstallTime(serverCurrentTime);
                                }
                                AppConfig.getInstance().setSavedLong(SystemClock.elapsedRealtime());
                                AppConfig.getInstance().setLongSetting(serverCurrentTime);
                            }

                            // ad_deep_value is 1 for white-listed users and 0 otherwise.
                            // checkReferrer reads it just below with a default of -1, so this
                            // write has to come first.
                            PrefStore preferences = new PrefStore("default_sharepreferences_file_name");
                            if (responseAppInfo.isWhiteList) {
                                preferences.putInt2("ad_deep_value", 1);
                            } else {
                                preferences.putInt2("ad_deep_value", 0);
                            }

                            // Placed after ad_deep_value is stored, because checkReferrer's
                            // black-list branch tests that value for 0.
                            SubscribeRouter.checkReferrer();

                            // The invalid-ad-check and development-ad-setting blocks are wrapped
                            // separately, so a JSON failure in the first still lets the second
                            // apply. Each converts the Gson-serialised object into a JSONObject
                            // because that is what the RemoteConfig setters take.
                            try {
                                Gson gson = new Gson();
                                JSONObject jsonObject = new JSONObject(gson.toJson(responseAppInfo.invalidAdCheck));
                                RemoteConfig.applyInvalidAdCheck(jsonObject);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            try {
                                Gson gson = new Gson();
                                JSONObject jsonObject = new JSONObject(gson.toJson(responseAppInfo.developmentAdSetting));
                                RemoteConfig.applyDevelopmentAdSetting(jsonObject);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            // No timestamp is written on failure, so needsRefresh keeps reporting
                            // app info as due. The server list is still attempted, subject to its
                            // own interval.
                            e.printStackTrace();
                            AdConfigSync.this.fetchServerList(context);
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void fetchAdRules() {
        // Rate-limit: only fetch once every REFRESH_AD_RULES_INTERVAL_MS
        long lastFetchTime = PreferenceHelper.getInstance().getLong(KEY_LAST_GET_AD_RULES_TIME, 0);
        // A key that was never set reads 0, which makes elapsed the full epoch time, so the first
        // call always fetches. If the device clock moves behind the stored time, elapsed goes
        // negative and the fetch stays skipped until the clock passes the stored time plus the
        // interval.
        long elapsed = System.currentTimeMillis() - lastFetchTime;
        if (elapsed < REFRESH_AD_RULES_INTERVAL_MS) {
            // Less than 24 hours since last successful fetch — skip
            return;
        }

        RemoteApiImpl mementoService = new RemoteApiImpl();
        mementoService.getAdRules()
                .subscribe(new Observer<List<ResponseAdRules>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onNext(@NonNull List<ResponseAdRules> fetchedRules) {
                        // 1. Load existing local rules
                        List<ResponseAdRules> localRules = AdRulesStore.loadAdRules();
                        // Both the local and the fetched lists are keyed by platform before
                        // merging, and mergeRules decides how entries for the same platform
                        // combine.
                        Map<String, ResponseAdRules> localMap = AdRulesStore.mapByPlatform(localRules);
                        Map<String, ResponseAdRules> remoteMap = AdRulesStore.mapByPlatform(fetchedRules);

                        List<ResponseAdRules> mergedRules = AdRulesStore.mergeRules(remoteMap, localMap);

                        // The timestamp is written only after the save, so an exception during the
                        // merge or the save leaves the rules due on the next call.
                        AdRulesStore.saveAdRules(mergedRules);

                        // Record the time of the successful fetch + store
                        PreferenceHelper.getInstance().putLong(KEY_LAST_GET_AD_RULES_TIME, System.currentTimeMillis());
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // No timestamp is written on error, so the next call retries whatever the
                        // interval.
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public void fetchSenseConfig(Context context) {
        // Skip until PrivacyGate is activated
        if (!PrivacyGate.getInstance().isActivated()) {
            // While PrivacyGate is inactive, nothing is fetched and the timestamp is left alone,
            // so the first call after activation fetches as long as the interval has passed.
            return;
        }
        // Rate-limit: only fetch once every REFRESH_SENSE_CONFIG_INTERVAL_MS
        long lastFetchTime = PreferenceHelper.getInstance().getLong(KEY_GET_SENSE_CONFIG_TIME, 0);
        long elapsed = System.currentTimeMillis() - lastFetchTime;
        if (elapsed < REFRESH_SENSE_CONFIG_INTERVAL_MS) {
            // Less than 8 hours since last successful fetch — skip
            return;
        }

        Gson gson = new Gson();
        RemoteApiImpl mementoService = new RemoteApiImpl();
        mementoService.getSenseStatuses()
                .subscribe(serverStatuses -> {
                    String senseConfigJson = gson.toJson(serverStatuses);
                    // NO_WRAP keeps the Base64 text on a single line. getBytes uses the platform
                    // default charset, which is UTF-8 on Android.
                    String encoded = Base64.encodeToString(senseConfigJson.getBytes(), Base64.NO_WRAP);
                    PrefsCache.getInstance().putString(KEY_SENSE_CONFIG, encoded);

                    PreferenceHelper.getInstance().putLong(KEY_GET_SENSE_CONFIG_TIME, System.currentTimeMillis());

                    // Reloads from the cache entry written just above, using the application
                    // context rather than the context passed in.
                    ConfigLoader.getInstance(WalkApplication.getAppContext()).reloadFromCache();
                }, throwable -> throwable.printStackTrace());
    }

    // ── Refresh condition check ─────────────────────────────────────────────

    public boolean needsRefresh() {
        // Returns true as soon as ad rules, server list or app info has passed its interval,
        // checked in that order; the sense config is not considered. It uses >= where the fetchers
        // skip on <, so the two agree at the boundary: exactly 8 hours after a server fetch, this
        // returns true and fetchServerList proceeds.
        long now = System.currentTimeMillis();

        if (now - PreferenceHelper.getInstance().getLong(KEY_LAST_GET_AD_RULES_TIME, 0)
                >= REFRESH_AD_RULES_INTERVAL_MS) {
            return true;
        }

        if (now - PreferenceHelper.getInstance().getLong(KEY_GET_SERVER_TIME, 0)
                >= REFRESH_SERVER_LIST_INTERVAL_MS) {
            return true;
        }

        if (now - PreferenceHelper.getInstance().getLong(KEY_GET_APP_INFO_TIME, 0)
                >= REFRESH_APP_INFO_INTERVAL_MS) {
            return true;
        }

        return false;
    }

    // ── fetchServerList with time guard ─────────────────────────────────────

    public final void fetchServerList(Context context) {
        long lastFetchTime = PreferenceHelper.getInstance().getLong(KEY_GET_SERVER_TIME, 0);
        long elapsed = System.currentTimeMillis() - lastFetchTime;
        if (elapsed < REFRESH_SERVER_LIST_INTERVAL_MS) {
            return;
        }

        Gson gson = new Gson();
        RemoteApiImpl mementoService = new RemoteApiImpl();
        mementoService.getServers()
                .subscribe(serverOrgList -> {
                    // The timestamp is written first in the success callback, before caching, so
                    // the next 8 hours count as fetched even if a caching step throws.
                    PreferenceHelper.getInstance().putLong(KEY_GET_SERVER_TIME,
                            System.currentTimeMillis());

                    // The same JSON is used twice: Base64-encoded into SoundEffectCacheUtil under
                    // the passed context, and as raw text applied to ConfigLoader.
                    String res = gson.toJson(serverOrgList);
                    SoundEffectCacheUtil.setCache(
                            Base64.encodeToString(res.getBytes(), Base64.NO_WRAP),
                            context);
                    ConfigLoader.getInstance(context).applyConfigJson(res);
                }, throwable -> {
                    throwable.printStackTrace();
                });
    }
}
