/*
 * Shows a launch animation, then moves on to either WelcomeActivity or MainActivity. If the app
 * was opened less than 20 minutes ago, preInit skips the animation and navigates at once.
 * Otherwise initData records the screen metrics and decides the destination, and initViews starts
 * the animation, whose end calls navigateNext. Both destinations start the next screen with a
 * slide transition and finish this activity.
 */
package health.step.walk.activity;

import app.common.util.PreferenceHelper;
import app.common.util.PrefStore;
import app.common.util.ImageUtils;
import app.billing.SubscriptionBilling;

import android.animation.Animator;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.widget.LinearLayout;

import com.airbnb.lottie.LottieAnimationView;

import health.step.walk.MainActivity;
import health.step.walk.R;
import health.step.walk.WalkApplication;
import health.step.walk.common.BaseActivity;

public class SplashActivity extends BaseActivity {
    public boolean showWelcome = false;

    public LottieAnimationView animationView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    // Skips the splash animation when the app was opened within the last 20 minutes
    @Override
    public void preInit() {
        super.preInit();
        // open_time defaults to 0, so a missing value gives a huge difference and the animation
        // plays. The limit is 1,200,000 ms: an open 19 minutes ago skips the animation, and one 21
        // minutes ago does not.
        if (System.currentTimeMillis() -
                PrefStore.getInstance("default_sharepreferences_file_name").getLong("open_time", 0L) < 20 * 60 * 1000) {
            autoSetContent = false;
            navigateNext();
        }
    }

    public final void navigateNext() {
        if (showWelcome) {
            goToWelcome();
        } else {
            goToMain();
        }
    }

    public final void goToMain() {
        Intent intent = new Intent();
        intent.setClass(SplashActivity.this, MainActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right,
                R.anim.slide_out_left);
        finish();
    }

    public final void initWindowMetrics() {
        // Screen width, height and density dpi are saved in WalkApplication only while any of the
        // three is still -1; ReminderActivity reads the width back through getCurrentPosition.
        if (WalkApplication.getInstance().getCurrentPosition() == -1
                || WalkApplication.getInstance().getPendingCount() == -1 ||
                WalkApplication.getInstance().getPrevCallState() == -1) {
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            WalkApplication.getInstance().setCurrentPosition(metrics.widthPixels);
            WalkApplication.getInstance().setPendingCount(metrics.heightPixels);
            WalkApplication.getInstance().setPrevCallState(metrics.densityDpi);
        }
        // Rewritten on every launch, unlike the metrics above, which are saved only once.
        PreferenceHelper.getInstance().putBoolean("key_is_gp", ImageUtils.isInstalledFromStore(this));
    }

    public final void goToWelcome() {
        Intent intent = new Intent();
        intent.setClass(SplashActivity.this, WelcomeActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right,
                R.anim.slide_out_left);
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Applies the none and splash_down_out pair on every finish(), including the finish()
        // calls made by goToMain and goToWelcome.
        overridePendingTransition(R.anim.none,
                R.anim.splash_down_out);
    }

    @Override
    public void initData() {
        LinearLayout splashView = findViewById(R.id.view_splash);
        animationView = findViewById(R.id.animation_view);
        // The welcome screen is chosen until key_app_splash is stored as true; this class never
        // sets that key.
        showWelcome = !PreferenceHelper.getInstance().getBoolean("key_app_splash", false);
        initWindowMetrics();
        SubscriptionBilling.initBillingDefault("", "", this);
    }

    @Override
    public void initViews() {
        animationView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Prevents navigation after destruction, because onDestroy cancels the animation
                // and Android animators still report onAnimationEnd after a cancel.
                if (SplashActivity.this.isDestroyed()) {
                    return;
                }
                SplashActivity.proceed(SplashActivity.this);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animationView.playAnimation();
    }

    public static void proceed(SplashActivity activity) {
        activity.navigateNext();
    }

    @Override
    public void onDestroy() {
        if (animationView != null) {
            animationView.cancelAnimation();
        }
        super.onDestroy();
    }
}
