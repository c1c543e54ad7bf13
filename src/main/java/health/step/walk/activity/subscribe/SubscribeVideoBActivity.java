/*
 * Shows a subscription paywall with an intro video, two selectable plans, a subscribe button,
 * policy links and a close button that appears after a delay. onCreate starts billing with two
 * callbacks: refreshPriceAction rewrites the price labels once prices are known, and
 * billingCallback leaves for MainActivity when the subscription status reads 3. onCreate also
 * keeps a per-day counter in preferences, which onActivityResult compares with a billing-supplied
 * threshold before loading a weighted full-screen ad. Every exit path opens MainActivity and
 * finishes; the close, back and site-link paths also show an ad through fullAdUtil. onDestroy
 * releases the media player and billing, and unregisters the home-key receiver.
 */
package health.step.walk.activity.subscribe;

import app.common.util.FeatureFlags;
import app.common.util.LocaleHelper;
import app.common.util.Logger;
import app.common.util.PreferenceHelper;
import app.common.util.SubscriptionStatus;
import app.billing.SubscriptionBilling;
import analytics.events.EventReporter;
import app.config.FlurryConfigManager;
import app.startup.monitor.HomeKeyReceiver;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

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
 * Handles every click itself through onClick, which tells views apart by identity; the three
 * policy links are the exception and get their own lambdas.
 */
public class SubscribeVideoBActivity extends Activity implements View.OnClickListener {
    public ImageView closeButton;
    public MyVideoView videoView;
    public ImageView playButton;
    /**
     * Null until the VideoView reports it is prepared, so the play and volume handlers must check
     * it before use.
     */
    public MediaPlayer mediaPlayer;
    public RelativeLayout playerOverlay;
    public MediaController mediaController;
    public ImageView volumeButton;
    /**
     * Tracks whether the video was silenced through mediaPlayer.setVolume; the device stream
     * volume itself is never changed.
     */
    public Boolean muted = false;

    public RelativeLayout videoContainer;
    public HomeKeyReceiver homeWatcher = null;
    public TextView skipText;
    // Plan selection UI
    public RelativeLayout planOneLayout;
    public RelativeLayout planTwoLayout;
    public ImageView planOneCheck;
    public ImageView planTwoCheck;
    public ImageView planOneRadio;
    public ImageView planTwoRadio;
    public TextView planOnePrice;
    public TextView planTwoTitle;
    public TextView planTwoPrice;
    /**
     * Set to 1 or 2 by the plan rows and defaults to 2 in initViews; subscribeButton uses it to
     * pick which purchase call runs.
     */
    public int selectedPlan = 0;

    public RoundRelativeLayout subscribeButton;
    public TextView priceText;
    public TextView siteLink;
    public TextView helpLink;
    public TextView contactLink;
    public TextView termsLink;

    public FullAdUtil fullAdUtil;

    public LottieAnimationView animationView;

    /**
     * Day of month read in onCreate and compared with the stored day to decide whether the full-ad
     * counter resets.
     */
    public int currentDay;
    public int savedDay;

    /**
     * Passed to initBilling so the price labels can be rewritten once billing has loaded SKU
     * prices.
     */
    public Action0 refreshPriceAction = () -> refreshPriceTexts();

    public Action0 billingCallback = new Action0() {
        @Override
        public void call() {
            // Reacts only when the status equals 3, which onActivityResult and the site link treat
            // as subscribed; any other status leaves the page open.
            if (SubscriptionStatus.getInstance().getSubStatus() == 3L) {
                showMessage(SubscribeVideoBActivity.this, getResources().getString(R.string.message_anly));
                goToMainStatic(SubscribeVideoBActivity.this);
            }
        }
    };

    /**
     * Runs from a delayed post, so the activity may already be gone; the isDestroyed check keeps
     * the view from being touched after destruction.
     */
    private void showCloseButton() {
        if (!isDestroyed()) {
            closeButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.subscribe_layout_v_b);
        // Billing starts before the views exist; refreshPriceTexts and initViews both fill the
        // price labels, so either order of arrival ends with current prices.
        SubscriptionBilling.initBilling("start_page", "b1", this, refreshPriceAction, billingCallback);

        LocaleHelper.applyLocale(this);

        fullAdUtil = new FullAdUtil(this, "start_page");
        initViews();
        initHomeWatcher();

        animationView = findViewById(R.id.animation5_view);
        // Sizes the animation to the full screen width with an 8:9 height in integer math, e.g. a
        // 1080 px width gives 1080 * 8 / 9 = 960 px.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) animationView.getLayoutParams();
        layoutParams.width = WalkApplication.getInstance().getScreenWidth();
        layoutParams.height = WalkApplication.getInstance().getScreenWidth() * 8 / 9;
        animationView.setLayoutParams(layoutParams);

        Calendar calendar = Calendar.getInstance();
        currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        Logger.logDebug("Tomas", "Now Day = " + currentDay);
        Logger.logDebug("Tomas", "Last Day = " + getSavedDay());
        // Only the day of month is compared, so the 15th of two different months counts as the
        // same day. On a first run nothing is stored and getSavedDay returns 0, which never
        // matches 1 to 31, so the reset branch runs. Example: stored 14, today 15 stores 15 and
        // sets the count to 1; stored 15, today 15 raises the count by one.
        if(currentDay != getSavedDay()){
            savedDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
            PreferenceHelper.getInstance().putInt("day_of_month_last", savedDay);
            PreferenceHelper.getInstance().putInt("key_full_ad", 1);
            Logger.logDebug("Tomas", "日期更改，参数重置" + PreferenceHelper.getInstance().getInt("key_full_ad", 0));
        }else{
            setFullAdCount(getFullAdCount()+1);
        }

        // The ad helper must be configured before goToMainWithAd or onActivityResult ask it to
        // show or load an ad.
        fullAdUtil.configure(null, null, AppConfig.uac_mp_fu, 0, AppConfig.uac_am_fu, 0, AppConfig.uac_fl_fu, 0);
        EventReporter.logEventPair("subscribe_page", "start_page", "b1", "interaction", "display");
    }

    public final void initViews() {
        videoView = findViewById(R.id.video_view);
        playButton = findViewById(R.id.play_button);
        playerOverlay = findViewById(R.id.player_overlay);
        volumeButton = findViewById(R.id.volume_button);
        closeButton = findViewById(R.id.close_button);
        subscribeButton = findViewById(R.id.subscribe_button);
        siteLink = findViewById(R.id.tv_link1);
        priceText = findViewById(R.id.price_text);
        videoContainer = findViewById(R.id.rl_video_container);
        skipText = findViewById(R.id.sub_btn_text);
        // Gives the video container the same 1.125 width-to-height ratio as the animation, e.g.
        // 1080 / 1.125 = 960 px high.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) videoContainer.getLayoutParams();
        layoutParams.width = WalkApplication.getInstance().getScreenWidth();
        layoutParams.height = (int) (WalkApplication.getInstance().getScreenWidth() / 1.125F);
        videoContainer.setLayoutParams(layoutParams);
        contactLink = findViewById(R.id.link1);
        helpLink = findViewById(R.id.link2);
        termsLink = findViewById(R.id.link3);
        // Plan two is the default selection, so the main price line starts with the one-time
        // price.
        priceText.setText(String.format(getString(R.string.one_time_payment), SubscriptionBilling.getSkuLifetime()));
        // Must follow the lookup of the three link views above, since it attaches listeners to
        // them.
        bindPlanClickListeners();
        // The alpha depends on the feature flag, and the button stays hidden until showCloseButton
        // runs about three seconds later.
        if (FeatureFlags.isEnabled()) {
            closeButton.setAlpha(25);
        } else {
            closeButton.setAlpha(255);
        }
        WalkApplication.postDelayed(() -> showCloseButton(), 3000);

        planOneLayout = findViewById(R.id.plan_one_layout);
        planTwoLayout = findViewById(R.id.plan_two_layout);
        planOneCheck = findViewById(R.id.plan_one_check);
        planTwoCheck = findViewById(R.id.plan_two_check);
        planOneRadio = findViewById(R.id.plan_one_radio);
        planTwoRadio = findViewById(R.id.plan_two_radio);
        planOnePrice = findViewById(R.id.plan_one_price);
        planOnePrice.setText(String.format(getString(R.string.one_week_payment), SubscriptionBilling.getSkuWeekly()));
        planTwoTitle = findViewById(R.id.plan_two_title);
        planTwoPrice = findViewById(R.id.plan_two_price);
        selectedPlan = 2;
        playerOverlay.setVisibility(View.GONE);
        planOneLayout.setOnClickListener(this);
        planTwoLayout.setOnClickListener(this);
        subscribeButton.setOnClickListener(this);
        siteLink.setOnClickListener(this);
        playButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        volumeButton.setOnClickListener(this);


        // With no isStartpage extra the default 0 applies, so the button's lower text changes to
        // the restore label.
        if (getIntent().getIntExtra("isStartpage", 0) == 0) {
            skipText.setText(getResources().getString(R.string.restore));
        }

        // Video setup runs inside a try so a failure only leaves the video area blank instead of
        // ending onCreate.
        try {
            initVideo();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void initHomeWatcher() {
        try {
            // A home-key press finishes the page; lock and recent-apps events are only logged.
            homeWatcher = new HomeKeyReceiver(this, new HomeKeyReceiver.HomeKeyListener() {
                @Override
                public void onHome() {
                    Log.d("nora", "onHome = true");
                    try {
                        SubscribeVideoBActivity.this.finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onLock() {
                    Log.d("nora", "onLock = true");
                }

                @Override
                public void onRecentApps() {
                    Log.d("nora", "onRecentApps = true");
                }
            });
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Falls back to the savedDay field, which is still 0 unless onCreate has just written a new
     * day.
     */
    public final int getSavedDay(){
        return PreferenceHelper.getInstance().getInt("day_of_month_last", savedDay);
    }
    // 强制广告的次数，-1 表示未初始化
    public int fullAdCount = -1;

    // 获取强制广告的次数
    public int getFullAdCount() {
        // A count of -1 means nothing is cached yet, so the stored value is read, with 0 when none
        // exists.
        int count = fullAdCount;
        return count == -1 ? PreferenceHelper.getInstance().getInt("key_full_ad", 0) : count;
    }

    public void setFullAdCount(int count) {
        // The cache is updated only when the preference write reports success, so cache and
        // storage stay equal.
        if (PreferenceHelper.getInstance().putInt("key_full_ad", count)) {
            this.fullAdCount = count;
        }
    }

    /**
     * These static forwards let anonymous callbacks and Runnables reach the instance methods.
     */
    public static void showMessage(SubscribeVideoBActivity activity, String s) {
        activity.showToast(s);
    }

    public static void goToMainStatic(SubscribeVideoBActivity activity) {
        activity.goToMain();
    }

    public static void goToMainWithAdStatic(SubscribeVideoBActivity activity) {
        activity.goToMainWithAd();
    }

    private void onVideoPrepared(MediaPlayer mediaPlayer) {
        // Keeps the prepared player so the play and volume buttons can control playback later.
        this.mediaPlayer = mediaPlayer;
        mediaPlayer.start();
    }

    private void onVideoCompleted(MediaPlayer mediaPlayer) {
        // When playback ends the replay overlay appears and the volume button is hidden until play
        // is pressed again.
        playerOverlay.setVisibility(View.VISIBLE);
        volumeButton.setVisibility(View.GONE);
    }

    private void refreshPriceTexts() {
        // Billing may call back after the page is destroyed; returning early avoids writing to
        // released views.
        if (isDestroyed()) {
            return;
        }
        priceText.setText(String.format(getString(R.string.one_time_payment), SubscriptionBilling.getSkuLifetime()));
        planOnePrice.setText(String.format(getString(R.string.one_week_payment), SubscriptionBilling.getSkuWeekly()));
    }

    public final void exitToMain() {
        goToMainWithAd();
    }

    public final void purchaseMonthly() {
        SubscriptionBilling.startPurchase(this);
    }

    public final void purchaseYearly() {
        SubscriptionBilling.startPurchaseDefault(this);
    }

    /**
     * Any failure to start the viewer, such as no app able to open the link, is caught and only
     * printed.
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

    private void onTermsClick(View v) {
        openUrl("https://vendor-site.example/view/terms-of-service");
    }

    private void onSiteClick(View v) {
        openUrl("https://vendor-site.example/site/info");
    }

    private void onHelpClick(View v) {
        openUrl(getResources().getString(R.string.help_url));
    }

    public final void bindPlanClickListeners() {
        contactLink.setOnClickListener(v -> {
            onSiteClick(v);
        });
        helpLink.setOnClickListener(v -> {
            onHelpClick(v);
        });
        termsLink.setOnClickListener(v -> {
            onTermsClick(v);
        });
    }

    public void initVideo() {
        // The controller is attached but made invisible, so the video has no visible playback
        // controls.
        mediaController = new MediaController(this);
        videoView.setMediaController(mediaController);
        mediaController.setVisibility(View.INVISIBLE);
        videoView.start();
        videoView.setOnPreparedListener(mp -> {
            onVideoPrepared(mp);
        });
        videoView.setOnCompletionListener(mp -> {
            onVideoCompleted(mp);
        });
    }

    public final void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    public final void goToMainWithAd() {
        try {
            Intent intent = new Intent(this, MainActivity.class);
            // CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity and drops the activities
            // above it instead of stacking a new copy.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            // The full-screen ad is requested after MainActivity starts, so it appears over the
            // main screen.
            fullAdUtil.showAd();
            overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // finish sits outside the try, so this page closes even when starting MainActivity or the
        // ad fails.
        finish();
    }

    public final void goToMain() {
        try {
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
        } catch (Exception e) {
            e.printStackTrace();
        }
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Applies the zoom transition to every finish, including finishes from the home-key
        // listener.
        overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs only for users whose status is not 3. The value from getSkuYearly must be "1", and
        // the counter must not exceed the integer parsed from getSkuMonthly. Example: a threshold
        // of 3 allows loading on counts 1 to 3 and skips from 4 on. A non-numeric threshold makes
        // parseInt throw out of this method.
        if (SubscriptionStatus.getInstance().getSubStatus() != 3) {
            if (SubscriptionBilling.getSkuYearly().equals("1")) {
                Logger.logDebug("Tomas", "getFullAdTime : "+ getFullAdCount());
                if (getFullAdCount() > Integer.parseInt(SubscriptionBilling.getSkuMonthly())) {
                    return;
                }
                // Weights of 60, 40 and 0 decide how the load is split among the three networks
                // set up in configure; the last one gets no share.
                fullAdUtil.setWeights(new int[]{60, 40, 0});
                fullAdUtil.loadByWeight(null, false, false);
            }
        }
    }

    @Override
    public void onBackPressed() {
        SharedPreferences prefs = WalkApplication.getAppContext().getSharedPreferences("profile_config", Context.MODE_MULTI_PROCESS);
        // Back is ignored only when the feature flag is on and the remote config value is 1;
        // otherwise it exits like the close button.
        if (FeatureFlags.isEnabled() && prefs.getInt(FlurryConfigManager.keySecondary, 0) == 1) {
            return;
        }
        exitToMain();
    }

    @Override
    public void onClick(View view) {
        if (view == closeButton) {
            exitToMain();
        } else if (view == playButton) {
            if (mediaPlayer != null) {
                mediaPlayer.start();
            }
            playerOverlay.setVisibility(View.GONE);
            volumeButton.setVisibility(View.VISIBLE);
        } else if (view.equals(volumeButton) && mediaPlayer != null) {
            if (!muted) {
                AudioManager audioManager = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
                int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                Log.d("nora", "currentVolume is " + currentVolume);
                mediaPlayer.setVolume(0, 0);
                muted = true;
                volumeButton.setImageResource(R.mipmap.talking_off);
            } else {
                AudioManager audioManager = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
                int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                // Divides the stream volume by 10, so a level of 7 gives 0.7; a level above 10,
                // such as 15, gives 1.5 and falls back to 0.7.
                float volume = currentVolume / 10f;
                if (volume > 1f) {
                    volume = 0.7f;
                }
                mediaPlayer.setVolume(volume, volume);
                muted = false;
                Log.d("nora", "currentVolume 22 is " + volume);
                volumeButton.setImageResource(R.mipmap.talking_on);
            }

        } else if (view == planOneLayout) {
            // Selecting a plan swaps the radio images and check marks, rewrites the main price
            // line and greys out the other plan's text.
            selectedPlan = 1;
            planOneRadio.setImageResource(R.mipmap.selected);
            planTwoRadio.setImageResource(2131624203);
            planOneCheck.setVisibility(View.VISIBLE);
            planTwoCheck.setVisibility(View.INVISIBLE);
            priceText.setText(String.format(getString(R.string.one_week_payment_only), SubscriptionBilling.getSkuWeekly()));
            planOnePrice.setTextColor(Color.parseColor("#4B4B4B"));
            planTwoTitle.setTextColor(Color.parseColor("#D4D4D4"));
            planTwoPrice.setTextColor(Color.parseColor("#D4D4D4"));
        } else if (view == planTwoLayout) {
            selectedPlan = 2;
            planOneRadio.setImageResource(2131624203);
            planTwoRadio.setImageResource(R.mipmap.selected);
            planOneCheck.setVisibility(View.INVISIBLE);
            planTwoCheck.setVisibility(View.VISIBLE);
            priceText.setText(String.format(getString(R.string.one_time_payment), SubscriptionBilling.getSkuLifetime()));
            planOnePrice.setTextColor(Color.parseColor("#D4D4D4"));
            planTwoTitle.setTextColor(Color.parseColor("#4B4B4B"));
            planTwoPrice.setTextColor(Color.parseColor("#4B4B4B"));

        } else if (view == subscribeButton) {
            // If billing is not ready, it restarts and the user sees a busy message; the method
            // returns before any purchase or click event.
            if (selectedPlan==1){
                if (!SubscriptionBilling.billingReady) {
                    SubscriptionBilling.initBilling("start_page", "b1", this, refreshPriceAction, billingCallback);
                    showToast("Billing System is busy, Please wait a moment.");
                    return;
                }
                purchaseMonthly();
            } else if (selectedPlan==2){
                if (!SubscriptionBilling.billingReady) {
                    SubscriptionBilling.initBilling("start_page", "b1", this, refreshPriceAction, billingCallback);
                    showToast("Billing System is busy, Please wait a moment.");
                    return;
                }
                purchaseYearly();
            }
            EventReporter.logEventPair("subscribe_page", "start_page", "b1", "interaction", "click");
        } else if (view == siteLink) {
            // A subscribed user sees a toast and, after two seconds, leaves for MainActivity with
            // an ad; anyone else only gets a toast.
            if (SubscriptionStatus.getInstance().getSubStatus() == 3) {
                showToast(getResources().getString(R.string.message_anly));
                WalkApplication.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        goToMainWithAdStatic(SubscribeVideoBActivity.this);
                    }
                }, 2000);
            } else {
                showToast(getResources().getString(R.string.message_anly_when_no_sub));
            }
        }
    }

    @Override
    public void onDestroy() {
        // Releases the player before super.onDestroy and nulls it, so a later click finds no
        // player and skips the media calls.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        VideoView view = videoView;
        if (view != null) {
            view.destroyDrawingCache();
            videoView = null;
        }
        super.onDestroy();
        // Billing release and receiver unregistering share one try, so an exception in
        // releaseBilling skips unregistering the home watcher.
        try {
            SubscriptionBilling.releaseBilling(this);
            if (homeWatcher != null) {
                homeWatcher.unregister();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

}
