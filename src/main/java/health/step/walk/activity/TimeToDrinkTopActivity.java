/*
 * Shows a full-width drink reminder pinned to the top of the screen, with an optional native ad
 * below it. The image opens ReminderActivity, cancel just closes, and confirm opens MainActivity
 * in a new task. Each path finishes this activity. The shared ActivityStack decides when
 * AlarmService's foreground state is switched on or off.
 */
package health.step.walk.activity;

import app.common.util.ActivityStack;
import app.common.util.Logger;
import app.common.util.LocaleHelper;
import app.common.util.TouchScaleListener;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.facebook.audience.base.BaseActivity;

import health.step.walk.MainActivity;
import health.step.walk.R;
import health.step.walk.WalkApplication;
import health.step.walk.service.AlarmService;
import health.step.walk.statistics.utils.AppConfig;
import health.step.walk.utils.ad.NativeAdUtil;

public class TimeToDrinkTopActivity extends BaseActivity {
    
    public ImageView reminderImage;
    public Button confirmButton;  // 喝水按钮
    public Button cancelButton;  // 取消按钮
    public LinearLayout adHintLayout;
    public RelativeLayout adContainer;
    public NativeAdUtil nativeAdUtil;

    private void hideHintLayout() {
        TimeToDrinkTopActivity.this.adHintLayout.setVisibility(View.GONE);
    }
    private void openReminder(View view) {
        Intent intent = new Intent(this, ReminderActivity.class);
        startActivity(intent);
        finish();
    }
    private void onCancelClick(View view) {
        finish();
    }
    private void onConfirmClick(View view) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("MAIN_ITEM", 1);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("outside_in_top", "outside_in_top");
        startActivity(intent);
        finish();
    }
    private void onAdLoaded() {
        onAdDisplayed();
    }
    public final void onAdDisplayed() {
    }

    public void setupLayout() {
        // Ads load only when the ad switch is 1 and ads have not been removed; otherwise the ad
        // hint is hidden.
        if ((WalkApplication.getInstance().getAdSwitch() == 1) && (!WalkApplication.getInstance().isAdRemoved())) {
            boolean invalidRate = true;
            String inside_clock_rate = AppConfig.inside_clock_rate;
            // Defaults to {60, 20, 20, 0}. A config string of exactly three numbers summing to 10
            // is scaled to percentages, so "5,3,2" becomes {50, 30, 20, 0}. A non-numeric entry
            // throws, is logged, and leaves the defaults in place.
            this.nativeAdUtil.setRates(new int[]{60, 20, 20, 0});
            if (!TextUtils.isEmpty(inside_clock_rate)) {
                try {
                    String[] split = inside_clock_rate.split(",");
                    if (split.length == 3) {
                        if ((Integer.valueOf(split[0]) + Integer.valueOf(split[1]) + Integer.valueOf(split[2])) == 10) {
                            invalidRate = false;
                        }
                        if (!invalidRate) {
                            this.nativeAdUtil.setRates(new int[]{Integer.valueOf(split[0]) * 10, Integer.valueOf(split[1]) * 10, Integer.valueOf(split[2]) * 10, 0});
                        }
                    }
                } catch (Exception e) {
                    Logger.logThrowable(e);
                }
            }
            // The first callback reaches the empty onAdDisplayed, the second hides the hint
            // layout, and the third always answers true.
            this.nativeAdUtil.loadAd(() -> onAdLoaded(), () -> hideHintLayout(), () -> shouldShowAd(), AppConfig.sense_mp_nt, 0, AppConfig.sense_am_nt, 0, AppConfig.sense_fl_nt, 0, "", 0);
        } else {
            this.adHintLayout.setVisibility(View.GONE);
        }
        // A full-width, content-height window with top gravity makes the activity appear as a
        // banner across the top of the screen.
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        attributes.gravity = Gravity.TOP;
        window.setAttributes(attributes);
    }
    @Override
    public void onActivityCreate(Bundle bundle) {
        // Checked before the push, so foreground state is switched on only by the first activity
        // to join an empty stack.
        if(ActivityStack.getInstance().getStack().isEmpty()){
            AlarmService.setForegroundState(this, true);
        }
        ActivityStack.getInstance().push(this);
        setContentView(R.layout.activity_outside_to_drink_top);
        LocaleHelper.applyLocale(this);

        this.cancelButton = findViewById(R.id.tv_cancel_to_drink_outside_top);
        this.confirmButton = findViewById(R.id.tv_submit_to_drink_outside_top);
        this.reminderImage = findViewById(R.id.iv_reminder_to_drink_outside_top);
        this.adHintLayout = findViewById(R.id.ll_ad_hint);
        this.adContainer = findViewById(R.id.rl_ad_container);
        this.nativeAdUtil = new NativeAdUtil(this, this.adContainer, 0, "time_to_drink_top");
        this.reminderImage.setOnClickListener(view -> openReminder(view));
        this.cancelButton.setOnClickListener(view -> onCancelClick(view));
        this.cancelButton.setOnTouchListener(new TouchScaleListener());
        this.confirmButton.setOnClickListener(view -> onConfirmClick(view));
        this.confirmButton.setOnTouchListener(new TouchScaleListener());
        // Touches outside the window do not close it, so it closes only through one of the three
        // click handlers or the system.
        setFinishOnTouchOutside(false);
        setupLayout();
    }
    @Override
    public void onDestroy() {
        ActivityStack.getInstance().finishActivity(this);
        // Checked after this activity is finished from the stack, so the last one to leave
        // switches the foreground state off.
        if(ActivityStack.getInstance().getStack().isEmpty()){
            AlarmService.setForegroundState(this, false);
        }
        // The ad helper is destroyed and the field nulled, so a repeated onDestroy does not
        // destroy it twice.
        NativeAdUtil nativeAdUtil = this.nativeAdUtil;
        if (nativeAdUtil != null) {
            nativeAdUtil.destroy();
            this.nativeAdUtil = null;
        }
        super.onDestroy();
    }
    private boolean shouldShowAd() {
        return true;
    }
}
