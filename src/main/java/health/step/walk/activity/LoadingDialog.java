/*
 * Displays an interstitial ad that another part of the program has preloaded into the static
 * fields, then finishes itself around that ad's lifecycle. onCreate finishes at once unless the
 * static ad is a loaded InterstitialAd. Otherwise it inflates a loading layout unless cover mode
 * is on, attaches a close listener, and finishes on home, recent-apps or lock events. The first
 * onResume shows the ad, and any later resume schedules a finish after a random delay. onDestroy
 * releases the cached ad and its AdsCache entry, so callers must fill cachedAd and cachedAdId
 * before starting this activity.
 */
package health.step.walk.activity;

import app.common.util.ActivityTracker;
import app.common.util.LocaleHelper;
import app.startup.monitor.HomeKeyReceiver;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.github.objjson.JsonObj;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import health.step.walk.R;
import health.step.walk.WalkApplication;
import health.step.walk.statistics.AdsCache;

public class LoadingDialog extends Activity {
    /**
     * Per-instance marker that onResume uses to choose between showing the ad on the first resume
     * and closing on later resumes.
     */
    public boolean adShown = false;
    /**
     * onCreate sets this to true and nothing here sets it false, so onBackPressed never closes the
     * screen while this holds.
     */
    public boolean dismissible = true;
    /**
     * Static, shared with whatever code loads the ad; onCreate, onResume and registerAdListener
     * act on it only while it is an InterstitialAd that reports isLoaded().
     */
    public static Object cachedAd;
    /**
     * Key handed to AdsCache.adsRemoveCached whenever the ad is closed or this activity is
     * destroyed.
     */
    public static String cachedAdId;
    public static Intent pendingIntent;
    /**
     * Static, set to true only from the click callback installed in onResume, so other code can
     * see that a click happened.
     */
    public static boolean adClicked = false;
    /**
     * Guard read and written by closeDialog so that finish() runs at most once per instance, even
     * when several callbacks race to close.
     */
    public boolean closing = false;
    public View loadingView;
    public View adContainer;

    public HomeKeyReceiver screenReceiver;

    // ads cover mode
    public static boolean coverMode = false;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Locale is applied before super.onCreate, ahead of any layout inflation.
        LocaleHelper.applyLocale(this);
        super.onCreate(savedInstanceState);
        // With nothing cached there is no ad to show, so the activity finishes straight away and
        // skips all setup, including the receiver.
        if(LoadingDialog.cachedAd == null){
            LoadingDialog.closeDialog(this);
            return;
        }
        if (LoadingDialog.cachedAd != null && ((InterstitialAd)LoadingDialog.cachedAd).isLoaded()) {
            adShown = false;
            // The "forCover" extra defaults to false; in cover mode no content view is set, so the
            // loading and ad-container views stay null.
            coverMode = getIntent().getBooleanExtra("forCover", false);
            if(!coverMode){
                setContentView(R.layout.layout_sys_loading_dialog);
                loadingView = findViewById(R.id.adLoadingScreen);
                adContainer = findViewById(R.id.adContainerScreen);
            }

            // onResume installs a second listener on the same ad just before showing it, so the
            // close handling here applies only until that point.
            registerAdListener();
            // Home and lock go through closeAd and recent-apps calls closeDialog directly, so each
            // of the three events finishes the activity.
            screenReceiver = new HomeKeyReceiver(this, new HomeKeyReceiver.HomeKeyListener(){
                @Override
                public void onHome() {
                    closeAd();
                }
                @Override
                public void onRecentApps() {
                    closeDialog(LoadingDialog.this);
                }
                @Override
                public void onLock() {
                    closeAd();
                }
                private void closeAd() {
                    closeDialog(LoadingDialog.this);
                }
            });
            dismissible = true;
        } else {
            LoadingDialog.closeDialog(this);
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Releases the cached ad whatever its type and removes its id through AdsCache.
            // Exceptions are swallowed so the receiver below is still unregistered.
            if (cachedAd != null && cachedAd instanceof UnifiedNativeAd) {
                ((UnifiedNativeAd) cachedAd).destroy();
            }
            if (cachedAd != null && cachedAd instanceof AdView) {
                ((AdView) cachedAd).destroy();
            }
            AdsCache.getInstance(WalkApplication.getAppContext()).adsRemoveCached(cachedAdId);
            cachedAd = null;
            cachedAdId = null;
        } catch (Exception e) {

        }
        // The receiver is null when onCreate returned early, so this check keeps that path from
        // failing.
        if (screenReceiver != null)
            screenReceiver.unregister();
    }
    @Override
    public void onPause() {
        super.onPause();
    }
    /**
     * Clears the two JsonObj values, marks the instance as closing and finishes it; later calls on
     * the same instance do nothing.
     */
    public static void closeDialog(LoadingDialog dialog) {
        if(!dialog.isClosing()) {
            JsonObj.setAlObj(null);
            JsonObj.setAl(null);
            dialog.setClosing(true);
            dialog.finish();
        }
    }
    /**
     * Exceptions from startActivity propagate to the caller; when the call returns, the result is
     * always true.
     */
    public static boolean launchIntent(Context context, Intent intent) {
        context.startActivity(intent);
        return true;
    }
    @Override
    public void onResume() {
        super.onResume();
        // On the first resume the ad is shown. A later resume, such as when the user comes back
        // after the ad window, takes the else branch and closes the activity.
        if (!adShown) {
            // instanceof is already false for null, so the explicit null test adds nothing;
            // isLoaded() decides whether show() runs.
            if (LoadingDialog.cachedAd instanceof InterstitialAd && LoadingDialog.cachedAd != null && ((InterstitialAd)LoadingDialog.cachedAd).isLoaded()) {
                ((InterstitialAd) LoadingDialog.cachedAd).setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                    }

                    @Override
                    public void onAdOpened() {
                        super.onAdOpened();
                    }

                    @Override
                    public void onAdClicked() {
                        super.onAdClicked();
                        LoadingDialog.adClicked = true;
                        // A click ends this activity immediately and does not wait for the ad to
                        // close.
                        LoadingDialog.closeDialog(LoadingDialog.this);
                    }

                    @Override
                    public void onAdClosed() {
                        // Unlike the listener set up in onCreate, this one only clears the cache
                        // on close; the following resume takes the else branch and closes the
                        // screen.
                        if (LoadingDialog.cachedAd != null) {
                            AdsCache.getInstance(WalkApplication.getAppContext()).adsRemoveCached(LoadingDialog.cachedAdId);
                            LoadingDialog.cachedAd = null;
                            LoadingDialog.cachedAdId = null;

                        }
                    }
                });
                ((InterstitialAd) LoadingDialog.cachedAd).show();
                adShown = true;
            }
        } else {
            long minTime = 700;
            long timeRange = 900;
            // Math.random() is in [0,1), so the delay falls in [700,1600) ms; for example 0.5
            // gives 0.5*900+700 = 1150 ms.
            long randomValue = (long)(Math.random() * timeRange + minTime);
            WalkApplication.postDelayedMain(new Runnable() {
                @Override
                public void run() {
                    // If a click or key event already closed the screen, the closing flag turns
                    // this call into a no-op.
                    LoadingDialog.closeDialog(LoadingDialog.this);
                }
            }, randomValue); // 700ms~1600ms
        }
    }
    public boolean isClosing() {
        return closing;
    }
    public void setClosing(boolean isClosing) {
        this.closing = isClosing;
    }
    @Override
    public void finish() {
        super.finish();
        // The fade transition is set right after super.finish() so that it replaces the default
        // exit animation.
        overridePendingTransition(R.anim.alpha_in_out_close, R.anim.alpha_in_out_open);
        // The static cover flag is reset so that code reading it after this instance finishes sees
        // false.
        coverMode = false;
    }
    @Override
    public void onBackPressed() {
        if(!dismissible) {
            LoadingDialog.closeDialog(this);
        }
    }
    @Override
    public void onStop() {
        super.onStop();
    }
    public final void registerAdListener() {
        // Attaches a listener only when the ad is loaded; otherwise the ad keeps whatever listener
        // it already had.
        if (LoadingDialog.cachedAd instanceof InterstitialAd && LoadingDialog.cachedAd != null && ((InterstitialAd)LoadingDialog.cachedAd).isLoaded()) {
            ((InterstitialAd) LoadingDialog.cachedAd).setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                }

                @Override
                public void onAdFailedToLoad(int i) {
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }

                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                }

                @Override
                public void onAdClosed() {
                    if (LoadingDialog.cachedAd != null) {
                        AdsCache.getInstance(WalkApplication.getAppContext()).adsRemoveCached(LoadingDialog.cachedAdId);
                        LoadingDialog.cachedAd = null;
                        LoadingDialog.cachedAdId = null;
                    }
                    // After the cache is cleared, the screen closes only if either ActivityTracker
                    // check returns true; otherwise it stays until the next resume closes it.
                    if(ActivityTracker.getInstance().hasNonBase10Activity() || ActivityTracker.getInstance().hasProxyActivities()){
                        LoadingDialog.closeDialog(LoadingDialog.this);
                    }
                }
            });
        }
    }
}
