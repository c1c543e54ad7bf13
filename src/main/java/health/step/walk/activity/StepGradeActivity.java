/*
 * Shows the user's current walking level and achievement, built from the total step count and the
 * coin achievement. When the level has risen past the one last shown, it hands off to a separate
 * celebration screen. On create it registers with the shared activity stack, binds views, fills
 * them through showAchieve, and then sets up native and banner ads through NativeAdUtil, plus an
 * interstitial by random chance. The interstitial field is filled only by the load listener once
 * an ad is ready, and backPressed shows it if present. onResume offers the rating dialog that the
 * celebration screen requests through its static flag.
 */
package health.step.walk.activity;

import app.startup.monitor.RemoteConfig;
import app.step.detector.StepDataManager;
import app.common.util.AchieveManager;
import app.common.util.ActivityStack;
import app.common.util.LocaleHelper;
import app.common.util.PreferenceHelper;
import app.common.util.PrefStore;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toolbar;

import com.facebook.audience.base.BaseActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.mopub.mobileads.facebookaudiencenetwork.R;

import health.step.walk.MainActivity;
import health.step.walk.WalkApplication;
import health.step.walk.model.AchieveModel;
import health.step.walk.service.AlarmService;
import health.step.walk.statistics.utils.AppConfig;
import health.step.walk.utils.ad.NativeAdUtil;
import health.step.walk.view.RateV2Dialog;
import health.step.walk.view.WalkLevelView;

import java.util.Random;

public class StepGradeActivity extends BaseActivity {

    public LinearLayout bannerLayout;
    public RelativeLayout adContainer;
    public NativeAdUtil nativeAdUtil;
    /**
     * Null until an interstitial finishes loading. The listener in loadInterstitialAd sets it on
     * load and clears it again on close or click.
     */
    public InterstitialAd interstitialAd = null;

    public WalkLevelView levelView;

    public ImageView successIconView;
    public TextView nameView;
    public TextView stepsView;

    /**
     * Plays the exit animation pair right after finishing, so leaving by any path uses the same
     * transition.
     */
    @Override public void finish() {
        super.finish();

        overridePendingTransition(2130771982, 2130771985);
    }

    /**
     * The context must be an Activity, because it is cast to apply the entry transition; any other
     * context throws ClassCastException at the cast.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, StepGradeActivity.class);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(2130771984, 2130771983);
    }

    @Override public void onActivityCreate(Bundle bundle) {
        // The stack is checked before this activity is added, so only the first tracked screen
        // switches the alarm service to foreground. onDestroy reverses this when the last one
        // leaves.
        if (ActivityStack.getInstance().getActivities().isEmpty()) {
            AlarmService.setForeground(this, true);
        }
        ActivityStack.getInstance().add(this);
        setContentView(2131492916);
        LocaleHelper.applyLocale(this);
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        Toolbar toolbar = findViewById(R.id.toolbar);

        closeView = findViewById(R.id.tv_close);
        closeView.setOnClickListener(view -> onCloseClicked(view));

        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {

                // Each tap raises the displayed level by one without saving it. levelView is found
                // further down, but it is assigned before any click can arrive.
                levelView.setLevel(levelView.getLevel() + 1);
            }
        });
        levelView = findViewById(R.id.walk_level_view);
        successIconView = findViewById(R.id.success_icon);
        nameView = findViewById(R.id.name);
        stepsView = findViewById(2131297371);

        // showAchieve uses levelView and the three achievement views, so it must run after they
        // are found.
        showAchieve();

        bannerLayout = findViewById(R.id.banner_container);
        adContainer = findViewById(R.id.ad_container);
        // The helper must exist before setupAds, which calls setRates and loadAds on it.
        nativeAdUtil = new NativeAdUtil(this, adContainer, 2, "step_grade");
        setupAds();
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }

    private void onCloseClicked(View view) {
        finish();
    }

    @Override public void onResume() {
        super.onResume();

        // The flag is set by the celebration screen's close button. It is cleared only when the
        // dialog is actually shown, so if the user has already rated or the counter is 4 or less,
        // it stays true and is checked again on each later resume.
        if (StepGradeShowAchieveActivity.pendingRateDialog) {
            if (!RateV2Dialog.isRatedOrFeedbackGiven() && MainActivity.getRateCounter() > 4) {
                RateV2Dialog.showRateDialog(false, this);
                StepGradeShowAchieveActivity.pendingRateDialog = false;
            }
        }
    }

    @Override public void onDestroy() {

        if (nativeAdUtil != null) {
            nativeAdUtil.destroy();
            nativeAdUtil = null;
        }

        // Mirrors onActivityCreate: removing this screen and then finding the stack empty takes
        // the alarm service out of foreground.
        ActivityStack.getInstance().remove(this);
        if (ActivityStack.getInstance().getActivities().isEmpty()) {
            AlarmService.setForeground(this, false);
        }

        super.onDestroy();
    }

    @Override public void backPressed() {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            // Stores the show time under open_time in the default preference file just before the
            // ad appears. finish runs straight after in every case, whether or not an ad was
            // shown.
            PrefStore.getInstance("default_sharepreferences_file_name").putLong2("open_time", System.currentTimeMillis());
            interstitialAd.show();
        }
        finish();
    }

    public final void setupAds() {
        nativeAdUtil.setRates(new int[] {60, 20, 0, 20});
        // When ad-free, the banner is hidden and no native ads load, but the interstitial chance
        // below still applies.
        if (WalkApplication.getInstance().isAdFree()) {
            bannerLayout.setVisibility(View.GONE);
        } else {

            Runnable onAdLoaded = () -> {
            };
            Runnable onAdFailed = () -> hideBanner();

            // A failed load hides the banner, a successful one needs no extra work, and the
            // predicate passed here always returns true.
            nativeAdUtil.loadAds(onAdLoaded, onAdFailed, () -> true,
                    AppConfig.sense_mp_nt, 0,
                    AppConfig.ls_am_nt, 0,
                    "", 0,
                    AppConfig.ls_am_bn, 0);
        }

        // nextInt(100) gives 0 to 99, and 34 of those values are multiples of 3 (0, 3, ..., 99),
        // so an interstitial load starts on about 34% of creations.
        if (new Random().nextInt(100) % 3 == 0) {
            loadInterstitialAd();
        }
    }

    private void hideBanner() {
        bannerLayout.setVisibility(View.GONE);
    }

    public final void loadInterstitialAd() {
        // Does nothing when a loaded ad is already held, so repeated calls do not replace a ready
        // ad.
        if (interstitialAd == null || !interstitialAd.isLoaded()) {
            String placementId = "";
            try {
                // sense_am_fu is split on semicolons and one entry is picked at random; for
                // example "a;b;c" gives three entries and nextInt(3) picks index 0, 1 or 2. Any
                // exception here, such as a null config string, leaves the id empty.
                String[] placeIds = AppConfig.sense_am_fu.split(";");
                if (placeIds != null && placeIds.length > 0) {
                    int index = new Random().nextInt(placeIds.length);
                    placementId = placeIds[index];
                }
            } catch (Exception e) {
            }
            // In test mode the configured id is replaced by one of two fixed ids, each chosen for
            // about half of the calls, since 50 of the 100 values are even.
            if (WalkApplication.testMode) {
                if (new Random().nextInt(100) % 2 == 0) {
                    placementId = "ca-app-pub-3940256099942544/1033173712";
                } else {
                    placementId = "ca-app-pub-3940256099942544/8691691433";
                }
            }

            // An empty id, or remote config being off, ends the load before any ad object is
            // created.
            if (placementId == null || placementId.equals("")) {
                return;
            }

            if (!RemoteConfig.isEnabled()) {
                return;
            }

            // The ad is built in a local and is published to the field only from onAdLoaded, so
            // backPressed never sees an ad that is still loading.
            InterstitialAd tempInterstitialAd = new InterstitialAd(this);
            tempInterstitialAd.setAdUnitId(placementId);

            AdRequest adRequest =
                    new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID_1").addTestDevice("YOUR_TEST_DEVICE_ID_2").addTestDevice("YOUR_TEST_DEVICE_ID_3").addTestDevice("YOUR_TEST_DEVICE_ID_4").addTestDevice("YOUR_TEST_DEVICE_ID_5").build();
            tempInterstitialAd.setAdListener(new AdListener() {
                @Override public void onAdFailedToLoad(int i) {
                }

                @Override public void onAdOpened() {
                    super.onAdOpened();
                }

                @Override public void onAdLoaded() {
                    super.onAdLoaded();
                    interstitialAd = tempInterstitialAd;
                }

                @Override public void onAdClosed() {
                    // Clearing the field on close or click lets the next loadInterstitialAd call
                    // build a fresh ad.
                    interstitialAd = null;
                }

                @Override public void onAdClicked() {
                    super.onAdClicked();
                    interstitialAd = null;
                }
            });
            tempInterstitialAd.loadAd(adRequest);
        }
    }

    public void showAchieve() {
        if (getIntent() == null) {
            return;
        }
        // The level is the coin achievement's index minus 23; for example, index 26 gives level 3.
        // The stored has_show_walk_level defaults to 1. Only a higher level opens the celebration
        // screen, and it is saved at once, so each rise is celebrated once. The level view is
        // updated in every case.
        long steps = StepDataManager.getInstance().getTotalSteps();
        AchieveModel model = AchieveManager.getCoinAchieve();
        int drawable = model.successIcon;
        successIconView.setBackgroundResource(drawable);
        nameView.setText(model.name);
        // The label string is simply prefixed to the raw step total, with no number formatting.
        stepsView.setText(getString(2131821097) + steps);

        int level = model.index - 23 ;
        int oldLevel = PreferenceHelper.getInstance().getInt("has_show_walk_level", 1);
        if (level > oldLevel) {
            StepGradeShowAchieveActivity.launchWithLevel(this, level);
            PreferenceHelper.getInstance().putInt("has_show_walk_level", level);
        }

        levelView.setLevel(level);
    }
    public TextView closeView;
}
