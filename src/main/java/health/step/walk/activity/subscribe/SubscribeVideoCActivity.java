/*
 * Shows a paywall page with an autoplaying promo video, a switch between the weekly and lifetime
 * plans, and buttons to subscribe, restore or leave. onCreate initialises billing with the refresh
 * and finishAction callbacks, binds views through bindViews (which also starts the video),
 * registers the home-key listener and counts page openings per calendar day in preferences.
 * Billing later calls refresh to rewrite the price texts, and finishAction to leave for
 * MainActivity once the status reads 3. Leaving by close, back or a successful restore goes
 * through openMainWithAd, which also shows a full-screen ad; onDestroy releases the player,
 * billing and the home-key receiver.
 */
package health.step.walk.activity.subscribe;

import app.billing.SubscriptionBilling;
import app.common.util.FeatureFlags;
import app.common.util.LocaleHelper;
import app.common.util.PreferenceHelper;
import app.common.util.SubscriptionStatus;
import analytics.events.EventReporter;
import app.config.FlurryConfigManager;
import app.startup.monitor.HomeKeyReceiver;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;

import health.step.walk.MainActivity;
import health.step.walk.R;
import health.step.walk.WalkApplication;
import health.step.walk.statistics.utils.AppConfig;
import health.step.walk.statistics.utils.action.Action0;
import health.step.walk.utils.ad.FullAdUtil;
import health.step.walk.view.MyVideoView;
import health.step.walk.view.RoundRelativeLayout;

import java.util.Calendar;

/**
 * onClick dispatches taps for every listening view except the three link texts, which get their
 * own method references in bindLinkClicks.
 */
public class SubscribeVideoCActivity extends Activity implements View.OnClickListener {

    public ImageView volumeButton;
    public ImageView closeButton;
    public TextView restoreText;
    public LinearLayout trialLayout;
    public TextView titleText;
    public RoundRelativeLayout subscribeButton;
    public TextView statusText;
    public TextView priceText;
    public TextView hintText;
    public MyVideoView videoView;
    public ImageView playButton;
    public RelativeLayout endLayout;
    public TextView siteText;
    public TextView feedbackText;
    public TextView termsText;
    public RelativeLayout videoContainer;
    /**
     * Boxed flag that starts false and is flipped only by the volume button, so it always matches
     * the icon last set on volumeButton.
     */
    public Boolean muted = false;
    public RelativeLayout toggleLayout;
    /**
     * Stays null if the receiver constructor throws inside initHomeListener, which is why
     * onDestroy checks it before unregistering.
     */
    public HomeKeyReceiver homeKeyListener = null;

    /**
     * A home press finishes the page directly, without the ad that the close button shows; lock
     * and recent-apps events are only logged.
     */
    public final void initHomeListener() {
        try {
            homeKeyListener = new HomeKeyReceiver(this, new HomeKeyReceiver.HomeKeyListener() {
                @Override
                public void onHome() {
                    Log.d("dev", "onHome = true");
                    try {
                        SubscribeVideoCActivity.this.finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onLock() {
                    Log.d("dev", "onLock = true");
                }

                @Override
                public void onRecentApps() {
                    Log.d("dev", "onRecentApps = true");
                }
            });
        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    /**
     * Handed to billing in initBilling so the weekly price labels are rewritten once billing has
     * prices; the weekly texts are set even when the lifetime plan is showing.
     */
    public Action0 refresh = new Action0() {
        @Override
        public void call() {
            refreshTexts();
        }
    };

    /**
     * Billing callback: the success toast and the move to MainActivity happen only when the status
     * is 3, and any other value leaves the page open.
     */
    public Action0 finishAction = new Action0() {
        @Override
        public void call() {
            long subStatus = SubscriptionStatus.getInstance().getSubStatus();
            if (subStatus == 3) {
                showToast(getResources().getString(R.string.subscription_successfully));
                openMain();
            }
        }
    };


    /**
     * The default is the field lastDayOfMonth, still 0 when onCreate first calls this; a day of
     * month runs from 1 to 31, so a missing preference always counts as a new day.
     */
    public final int getLastSavedDay() {
        long lastDayOfMonth = PreferenceHelper.getInstance().getInt("day_of_month_last", this.lastDayOfMonth);
        return (int) lastDayOfMonth;
    }

    /**
     * -1 marks the count as not cached; saveFullAdCount fills it only after a successful write.
     */
    public int fullAdCount = -1;

    /**
     * Until cached, the stored value is read each time, with 0 when nothing is stored.
     */
    public int getFullAdCount() {
        if (fullAdCount == -1) {
            return PreferenceHelper.getInstance().getInt("key_full_ad", 0);
        }
        return fullAdCount;
    }


    public final void onExitRequested() {
        openMainWithAd();
    }

    /**
     * Used for the weekly plan (displayState 0 or 2); startSubscribeFlowAlt serves the lifetime
     * plan (displayState 1).
     */
    public final void startSubscribeFlow() {
        SubscriptionBilling.startPurchase(this);
    }

    public final void startSubscribeFlowAlt() {
        SubscriptionBilling.startPurchaseDefault(this);
    }

    public final void bindViews() {
        videoView = findViewById(R.id.video);
        playButton = findViewById(R.id.play_button);
        endLayout = findViewById(R.id.end_layout);
        volumeButton = findViewById(R.id.mute);
        closeButton = findViewById(R.id.close);
        restoreText = findViewById(R.id.button_retore);
        toggleLayout = findViewById(R.id.toggle_layout);
        subscribeButton = findViewById(R.id.button_subscribe);

        titleText = findViewById(R.id.title_text);
        trialLayout = findViewById(R.id.toggle_text_layout);
        statusText = findViewById(R.id.toggle_text_status);
        readyAnimation = findViewById(R.id.animation_ready);
        pendingAnimation = findViewById(R.id.animation_pending);
        priceText = findViewById(R.id.price_text);
        videoContainer = findViewById(R.id.video_container);
        hintText = findViewById(R.id.button_text);
        // Both labels are formatted with the weekly SKU string from billing; refreshTexts and the
        // plan switch write the same formats again.
        titleText.setText(String.format(getString(R.string.subscribe_title_weekly), SubscriptionBilling.getSkuWeekly()));
        priceText.setText(String.format(getString(R.string.subscri_hgh), SubscriptionBilling.getSkuWeekly()));
        RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) videoContainer.getLayoutParams();
        // The video box is as wide as the value from WalkApplication and 1.125 times shorter; a
        // width of 1080 gives a height of 960.
        linearParams.width = WalkApplication.getInstance().getCurrentPosition();
        linearParams.height = (int) (WalkApplication.getInstance().getCurrentPosition() / 1.125F);
        videoContainer.setLayoutParams(linearParams);


        siteText = findViewById(R.id.text_site);
        feedbackText = findViewById(R.id.text_feedback);
        termsText = findViewById(R.id.text_terms);

        bindLinkClicks();
        // ImageView.setAlpha(int) takes 0 to 255, so 25 leaves the close button faint and 255
        // makes it fully opaque.
        if (FeatureFlags.isEnabled()) {
            closeButton.setAlpha(25);
        } else {
            closeButton.setAlpha(255);
        }
        // showCloseButton makes the button visible after 3000 ms and checks isDestroyed, because
        // the page may already be gone by then.
        WalkApplication.postDelayedMain(new Runnable() {
            @Override
            public void run() {
                showCloseButton();
            }
        }, 3000);
        endLayout.setVisibility(View.GONE);
        playButton.setOnClickListener(this);
        volumeButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        subscribeButton.setOnClickListener(this);
        restoreText.setOnClickListener(this);
        toggleLayout.setOnClickListener(this);
        // A missing extra reads as 0, so any caller that does not pass a non-zero isStartpage gets
        // the cancel-subscription wording.
        if (getIntent().getIntExtra("isStartpage", 0) == 0) {
            hintText.setText(getResources().getString(R.string.a_s_z_are_you_sure_want_to_cancel_subscribe));
        }
        // A failure while setting up the video is caught, so the rest of the page stays usable
        // without playback.
        try {
            setupVideo();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showCloseButton() {

        if (!isDestroyed()) {
            closeButton.setVisibility(View.VISIBLE);

        }
    }

    public MediaPlayer mediaPlayer;
    public MediaController mediaController;

    /**
     * The only place mediaPlayer is set; until this runs, replay and volume taps leave the sound
     * unchanged.
     */
    private void onVideoPrepared(MediaPlayer player) {
        mediaPlayer = player;
        mediaPlayer.start(); // 视频自动播放
    }

    /**
     * Shows the end overlay with its replay button and hides the volume button until replay is
     * tapped.
     */
    private void onVideoCompleted(MediaPlayer player) {
        endLayout.setVisibility(View.VISIBLE);
        volumeButton.setVisibility(View.GONE);
    }

    private void refreshTexts() {
        // Billing can call back after the page is destroyed, so view updates are skipped then.
        if (isDestroyed()) return;
        titleText.setText(String.format(getString(R.string.subscribe_title_weekly), SubscriptionBilling.getSkuWeekly()));
        priceText.setText(String.format(getString(R.string.subscri_hgh), SubscriptionBilling.getSkuWeekly()));
    }

    public FullAdUtil adUtil;
    public LottieAnimationView bgAnimation;
    public LottieAnimationView readyAnimation;
    public LottieAnimationView pendingAnimation;

    public int displayState = 0; // 0 initially, then toggled between 1 and 2 by the plan switch

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        LocaleHelper.applyLocale(this);
        setContentView(R.layout.activity_subscribe_video_c);
        // Registers refresh and finishAction under "start_page" and "c1"; the subscribe button
        // sends the same arguments again when billing is not ready.
        SubscriptionBilling.initBilling("start_page", "c1", this, refresh, finishAction);
        // configure later gives this helper its ad unit ids from AppConfig; openMainWithAd and
        // onActivityResult use it.
        adUtil = new FullAdUtil(this, "start_page");
        bindViews();
        initHomeListener();

        bgAnimation = findViewById(R.id.animation_view);
        RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) bgAnimation.getLayoutParams();
        linearParams.width = WalkApplication.getInstance().getCurrentPosition();
        // Multiplying before dividing keeps integer precision: 1080 * 8 = 8640, and 8640 / 9 =
        // 960.
        linearParams.height = WalkApplication.getInstance().getCurrentPosition() * 8 / 9;
        bgAnimation.setLayoutParams(linearParams);
        // On a new day the date is stored and the open count resets to 1. On the same day it goes
        // up by one, so a stored 2 becomes 3. The reset branch writes the preference directly and
        // leaves fullAdCount at -1, so later reads return the stored 1.
        currentDay = Calendar.getInstance().get(Calendar.DATE);
        if (currentDay != getLastSavedDay()) {
            lastDayOfMonth = Calendar.getInstance().get(Calendar.DATE);
            PreferenceHelper.getInstance().putInt("day_of_month_last", lastDayOfMonth);
            PreferenceHelper.getInstance().putInt("key_full_ad", 1);
        } else {
            saveFullAdCount(getFullAdCount() + 1);
        }
        adUtil.configure(null, null, AppConfig.uac_mp_fu, 0, AppConfig.uac_am_fu, 0, AppConfig.uac_fl_fu, 0);

        // Logged once for each page creation as a display event; the subscribe button logs the
        // matching click event.
        EventReporter.logEventPair("subscribe_page", "start_page", "c1", "interaction", "display");
    }

    public int lastDayOfMonth;
    public int currentDay;

    public void saveFullAdCount(int currentCount) {
        // The cache is updated only when putInt reports success, so after a failed write the reads
        // still go to preferences.
        if (PreferenceHelper.getInstance().putInt("key_full_ad", currentCount)) {
            this.fullAdCount = currentCount;
        }
    }

    @Override
    public void onDestroy() {
        // The player is released and cleared before super.onDestroy, and later code that checks
        // mediaPlayer for null skips it.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (videoView != null) {
            videoView.destroyDrawingCache();
            videoView = null;
        }
        super.onDestroy();
        try {
            // Unregistering the home-key receiver stops onHome from calling finish on a destroyed
            // page.
            SubscriptionBilling.releaseBilling(this);
            if (homeKeyListener != null) {
                homeKeyListener.unregister();
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void showToast(String msg) {

        Toast toast = Toast.makeText(this, msg, Toast.LENGTH_LONG);
        toast.show();
    }


    private void openTermsLink(View v) {
        String url = "https://terms.example/index";
        openUrl(url);
    }

    private void openSiteLink(View v) {
        String url = "https://site.example/";
        openUrl(url);
    }

    private void openFeedbackLink(View v) {
        String url = getResources().getString(R.string.use_feedback_link);
        openUrl(url);
    }

    /**
     * The site and terms texts open fixed addresses, and the feedback text opens an address from a
     * string resource, all through openUrl.
     */
    public final void bindLinkClicks() {
        siteText.setOnClickListener(this::openSiteLink);
        feedbackText.setOnClickListener(this::openFeedbackLink);
        termsText.setOnClickListener(this::openTermsLink);
    }

    /**
     * Sends an ACTION_VIEW intent for the parsed address; if nothing can handle it, the exception
     * is caught and the page stays as it is.
     */
    public final void openUrl(String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The MediaController is attached but made invisible, so no playback bar appears and sound is
     * handled only through the play and volume buttons.
     */
    public void setupVideo() {
        mediaController = new MediaController(this);
        videoView.setMediaController(mediaController);
        mediaController.setVisibility(View.INVISIBLE);
        videoView.start(); // 首次加载视频时触发OnPreparedListener()回调

        videoView.setOnPreparedListener(player -> onVideoPrepared(player));
        videoView.setOnCompletionListener(player -> onVideoCompleted(player));
    }

    /**
     * CLEAR_TOP with SINGLE_TOP brings an existing MainActivity forward and closes the activities
     * above it. The ad is shown after MainActivity is started, and finish sits outside the try, so
     * the page closes even when starting or the ad throws.
     */
    public final void openMainWithAd() {
        try {
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            adUtil.showAd();
            overridePendingTransition(R.anim.activity_sibusa_view_up, R.anim.activity_subscribe_out);
        } catch (Exception e) {
            e.printStackTrace();
        }
        finish();
    }

    /**
     * Same navigation as openMainWithAd but with no ad; finishAction uses it after a subscription
     * succeeds.
     */
    public final void openMain() {
        try {
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            overridePendingTransition(R.anim.activity_sibusa_view_up, R.anim.activity_subscribe_out);
        } catch (Exception e) {
            e.printStackTrace();
        }
        finish();
    }

    /**
     * The overridden finish plays the slide-out transition on every exit, including the home-key
     * path that calls finish directly.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.activity_sibusa_view_up, R.anim.activity_subscribe_out);
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        long flag = SubscriptionStatus.getInstance().getSubStatus();
        if (flag != 3) {
            String yearly = SubscriptionBilling.getSkuYearly();
            if (yearly.equals("1")) {
                int fullAd = getFullAdCount();
                String monthly = SubscriptionBilling.getSkuMonthly();
                if (fullAd <= Integer.parseInt(monthly)) {
                    adUtil.setWeights(new int[]{60, 40, 0});
                    adUtil.loadByWeight(null, false, false);
                }
            }
        }
    }


    @Override
    public void onBackPressed() {
        // Back is swallowed only when the feature flag is on and the stored value is exactly 1.
        // Otherwise it behaves like the close button.
        SharedPreferences sharedPreferences = WalkApplication.getAppContext().getSharedPreferences("profile_config", Context.MODE_MULTI_PROCESS);
        if (FeatureFlags.isEnabled() && sharedPreferences.getInt(FlurryConfigManager.keySecondary, 0) == 1) {
            return;
        }
        onExitRequested();
    }

    @Override
    public void onClick(View view) {

        // Views are matched by identity; the equals call used for the volume button compares
        // identity too, because View does not override equals.
        if (view == closeButton) {
            onExitRequested();
        } else if (view == playButton) {
            // Replay restarts the cached player; when it is still null, only the overlay is hidden
            // and the volume button shown again.
            if (mediaPlayer != null) {
                mediaPlayer.start(); // 开始播放视频
            }
            endLayout.setVisibility(View.GONE); // 隐藏重放按钮
            volumeButton.setVisibility(View.VISIBLE);
        } else if (view.equals(volumeButton)) {
            if (mediaPlayer == null) {
                return;
            }
            // Muting zeroes only this player's volume; the stream volume read here is only logged
            // and the system volume stays unchanged.
            if (!muted.booleanValue()) {
                AudioManager audioManager = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
                int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                Log.d("dev", "currentVolume is " + currentVolume);
                mediaPlayer.setVolume(0, 0);
                muted = true;
                volumeButton.setImageResource(R.drawable.close_sound);
            } else {
                AudioManager audioManager = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
                int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                // The stream volume is scaled by a tenth: 8 gives 0.8, 10 gives 1.0, and 15 gives
                // 1.5, which is over 1 and becomes 0.7.
                float realVolume = currentVolume / 10F;
                if (realVolume > 1) {
                    realVolume = 0.7F;
                }
                mediaPlayer.setVolume(realVolume, realVolume);
                Log.d("dev", "currentVolume 22 is " + realVolume);

                muted = false;
                volumeButton.setImageResource(R.drawable.open_voice);
            }
        } else if (view == toggleLayout) {
            // State 1 switches to the weekly plan (2); state 0 or 2 switches to lifetime (1), so
            // the first tap from the initial 0 shows lifetime.
            if (displayState == 1) {
                displayState = 2;
                toggleLayout.setBackgroundResource(R.drawable.subscribe_toggle_bg2);
                trialLayout.setVisibility(View.VISIBLE);
                statusText.setVisibility(View.GONE);
                readyAnimation.playAnimation();
                readyAnimation.setVisibility(View.VISIBLE);
                pendingAnimation.setVisibility(View.GONE);
                pendingAnimation.cancelAnimation();
                titleText.setText(String.format(getString(R.string.subscribe_title_weekly), SubscriptionBilling.getSkuWeekly()));
                priceText.setText(String.format(getString(R.string.subscri_hgh), SubscriptionBilling.getSkuWeekly()));
            } else {
                displayState = 1;
                toggleLayout.setBackgroundResource(R.drawable.subscribe_toggle_bg1);
                trialLayout.setVisibility(View.GONE);
                statusText.setVisibility(View.VISIBLE);
                readyAnimation.cancelAnimation();
                readyAnimation.setVisibility(View.GONE);
                pendingAnimation.setVisibility(View.VISIBLE);
                pendingAnimation.playAnimation();
                titleText.setText(getResources().getString(R.string.lifetime_plan_level));
                priceText.setText(String.format(getString(R.string.subscri_mga), SubscriptionBilling.getSkuLifetime()));
            }
        } else if (view == subscribeButton) {
            // When billing is not ready, it is initialised again and the return skips the click
            // event, so that event is logged only after a purchase flow starts.
            if (displayState == 1) {
                if (!SubscriptionBilling.billingReady) {
                    SubscriptionBilling.initBilling("start_page", "c1", this, refresh, finishAction);
                    showToast("Billing System is busy, Please wait a moment.");
                    return;
                }
                startSubscribeFlowAlt();
            } else if (displayState == 2 || displayState == 0) {
                if (!SubscriptionBilling.billingReady) {
                    SubscriptionBilling.initBilling("start_page", "c1", this, refresh, finishAction);
                    showToast("Billing System is busy, Please wait a moment.");
                    return;
                }
                startSubscribeFlow();
            }
            EventReporter.logEventPair("subscribe_page", "start_page", "c1", "interaction", "click");
        } else if (view == restoreText) {

            // Restore does not query billing; it reads the cached status and treats 3 as
            // subscribed.
            long subStatus = SubscriptionStatus.getInstance().getSubStatus();
            if (subStatus == 3) {
                showToast(getResources().getString(R.string.subscription_successfully));
                // The 2000 ms delay lets the success toast show before the page leaves through
                // openMainWithAd.
                WalkApplication.postDelayedMain(new Runnable() {
                    @Override
                    public void run() {
                        openMainWithAd();
                    }
                }, 2000);
            } else {

                showToast(getResources().getString(R.string.have_not_purchased_yet));
            }
        }
    }
}
