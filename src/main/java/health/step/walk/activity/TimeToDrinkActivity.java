/*
 * Drink-water reminder window, sized to full width and content height. It offers a button into the
 * main screen, one into the reminder settings, and a close button. initData binds views and
 * creates the native ad helper; initViews then decides on ads and sizes the window, so it expects
 * initData to have run first. Ad slot weights default to 60/20/20/0 and can be replaced by the
 * remote inside_clock_rate string. The banner is hidden when ads are switched off, the user is
 * ad-free, or loading fails.
 */
package health.step.walk.activity;

import app.common.util.TouchScaleListener;
import app.common.util.Logger;
import app.common.util.LocaleHelper;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mopub.mobileads.facebookaudiencenetwork.R;

import health.step.walk.MainActivity;
import health.step.walk.WalkApplication;
import health.step.walk.common.BaseActivity;
import health.step.walk.statistics.utils.AppConfig;
import health.step.walk.utils.ad.NativeAdUtil;

/**
 * 喝水
 */
public class TimeToDrinkActivity extends BaseActivity {

    public Button mainButton;
    public ImageView closeButton;
    public ImageView reminderButton;
    public LinearLayout bannerLayout;
    public RelativeLayout adContainer;
    public NativeAdUtil nativeAdUtil;

    @Override public void onDestroy() {
        // Releases the ad helper and clears the field, so the release happens at most once.
        if (nativeAdUtil != null) {
            nativeAdUtil.destroy();
            nativeAdUtil = null;
        }
        super.onDestroy();
    }

    @Override public int getLayoutId() {
        return 2131492982;
    }

    @Override public void initViews() {
        // Ads load only when the ad switch is exactly 1 and the user is not ad-free. Otherwise the
        // banner is hidden and none of the rate logic runs.
        if (WalkApplication.getInstance().getAdSwitch() != 1 || WalkApplication.getInstance().isAdFree()) {
            bannerLayout.setVisibility(View.GONE);
        } else {

            Runnable onAdLoaded = () -> onAdLoaded();
            Runnable onAdFailed = () -> hideBanner();
            String firstAdTag = AppConfig.sense_mp_nt;
            String secondAdTag = AppConfig.sense_am_nt;
            String thirdAdTag = AppConfig.ls_fl_nt;
            String interstitialTag = "";

            String rateString = AppConfig.inside_clock_rate;

            // The defaults are applied first, so a missing or bad remote string still leaves
            // usable weights.
            int[] rates = {60, 20, 20, 0};
            nativeAdUtil.setRates(rates);
            if (!TextUtils.isEmpty(rateString)) {
                try {
                    // The remote string must have exactly three integer parts summing to 10; each
                    // part is scaled by 10 and the fourth weight is 0. For example, "5,3,2"
                    // becomes {50, 30, 20, 0}, while "5,3,3" (sum 11) or "5,3" is ignored. A
                    // non-numeric part throws NumberFormatException, which is logged and leaves
                    // the defaults.
                    String[] clickRates = rateString.split(",");
                    if (clickRates.length == 3
                            && (Integer.valueOf(clickRates[0])
                            + Integer.valueOf(clickRates[1])
                            + Integer.valueOf(clickRates[2])) == 10) {
                        rates =
                                new int[] {
                                        Integer.valueOf(clickRates[0]) * 10,
                                        Integer.valueOf(clickRates[1]) * 10,
                                        Integer.valueOf(clickRates[2]) * 10,
                                        0
                                };
                        nativeAdUtil.setRates(rates);
                    }
                } catch (Exception e) {
                    Logger.logThrowable(e);
                }
            }

            // canShowAd is passed as the check that this window is not yet destroyed, and a failed
            // load hides the banner.
            nativeAdUtil.loadAds(onAdLoaded, onAdFailed, () -> canShowAd(),firstAdTag, 0, secondAdTag, 0, thirdAdTag, 0, interstitialTag, 0);
        }

        // Stretches the window to full width while its height follows its content.
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
    }
    /**
     * Left empty; it is the success callback handed to loadAds.
     */
    public final void onAdLoaded() {

    }

    @Override public void initData() {
        LocaleHelper.applyLocale(this);

        mainButton = findViewById(R.id.main_button);
        closeButton = findViewById(2131296762);
        reminderButton = findViewById(R.id.reminder_button);
        bannerLayout = findViewById(R.id.banner_container);
        adContainer = findViewById(R.id.ad_container);
        nativeAdUtil = new NativeAdUtil(this, adContainer, 0, "time_to_drink");

        mainButton.setOnClickListener(view -> onMainButtonClicked(view));
        mainButton.setOnTouchListener(new TouchScaleListener());
        reminderButton.setOnClickListener(view -> onReminderButtonClicked(view));
        closeButton.setOnClickListener(view -> onCloseButtonClicked(view));

        // Touching outside the window does not close it.
        setFinishOnTouchOutside(false);
    }

    private boolean canShowAd() {
        return !isDestroyed();
    }

    /**
     * Opens MainActivity as a new task with MAIN_ITEM set to 1 and the outside_in_center marker,
     * then closes this window.
     */
    private void onMainButtonClicked(View view) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("MAIN_ITEM", 1);
        intent.putExtra("outside_in_center", "outside_in_center");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    private void onReminderButtonClicked(View view) {
        // Opens the reminder settings and closes this window, so it is not left underneath.
        startActivity(new Intent(this, ReminderActivity.class));
        finish();
    }

    private void onCloseButtonClicked(View view) {
        finish();
    }

    private void hideBanner() {
        bannerLayout.setVisibility(View.GONE);
    }
}
