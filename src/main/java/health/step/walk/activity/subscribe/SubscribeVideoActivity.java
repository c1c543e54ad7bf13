/*
 * Runs a subscription offer screen built around a looping promo video, a Lottie animation and two
 * selectable plans, and sends the user on to MainActivity when they close it, press back or are
 * already subscribed. onCreate sets up the animation and billing, then bindViews wires every view
 * and starts the video. A per-day counter kept in preferences under "key_full_ad" is reset or
 * bumped on each launch, and onActivityResult reads it to decide whether to preload a weighted
 * full-screen ad. The billing callbacks priceUpdater and purchaseCallback may fire after the views
 * are gone, so both check state before touching the UI. The click handler is one method that uses
 * selectedPlan to choose which purchase call the subscribe button makes.
 */
package health.step.walk.activity.subscribe;

import app.config.FlurryConfigManager;
import app.startup.monitor.HomeKeyReceiver;
import app.common.util.FeatureFlags;
import app.common.util.LocaleHelper;
import app.common.util.Logger;
import app.common.util.PreferenceHelper;
import app.common.util.SubscriptionStatus;
import analytics.events.EventReporter;
import app.billing.SubscriptionBilling;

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

public class SubscribeVideoActivity extends Activity implements View.OnClickListener{

    public ImageView volumeButton, playButton;
    public MediaPlayer player;
    public MediaController mediaController;
    public RelativeLayout layoutSecond;
    public MyVideoView videoView;
    public RelativeLayout layoutThird;
    public RelativeLayout layoutOne;
    public RoundRelativeLayout subscribeButton;

    public RelativeLayout videoContainer;

    public LottieAnimationView animationView;
    public ImageView closeButton;

    public TextView titlePrice;
    public TextView skipText;

    public TextView termsText;
    public TextView contactUsText;
    public TextView helpCenterText;
    public TextView restoreText;

    /**
     * Mute state for the video; it flips on each tap of volumeButton and picks the next action and
     * icon.
     */
    public Boolean isMuted = false;

    /**
     * Which plan the subscribe button buys: 1 maps to purchasePlanOne, 2 to purchasePlanTwo. It
     * starts at 0 but bindViews sets it to 2, matching the plan-three highlight the layout shows
     * at first.
     */
    public int selectedPlan = 0;
    public HomeKeyReceiver mHomeKeyReceiver = null;

    public FullAdUtil fullAdUtil;
    public TextView txtPriceThird;

    public TextView textTrial;

    /**
     * Passed to initBilling so the price labels can be redrawn once prices are loaded.
     */
    public Action0 priceUpdater = () -> updatePrices();

    public int currentDay;
    public int lastDayOfMonth;

    public ImageView imgSelectedThird;
    public ImageView imgSelectedOne;

    public ImageView imgDiscountTag;

    public ImageView imgCheckedOne;
    public ImageView imgCheckedThird;

    public TextView txtDescOne;
    public TextView txtDescThird;

    /**
     * Billing callback: if the status reads 3 afterwards, the user is told they already subscribe
     * and is sent to MainActivity without an ad. Any other status leaves the screen as it is.
     */
    public Action0 purchaseCallback = new Action0() {
        @Override
        public void call() {
            if (SubscriptionStatus.getInstance().getSubStatus() == 3L) {
                showToastFrom(SubscribeVideoActivity.this, getResources().getString(R.string.restore_failed_already_subscribe));
                relaunchMainWithoutAd(SubscribeVideoActivity.this);
            }
        }
    };

    /**
     * Static forwarders used from callbacks and Runnables that hold a reference to this activity.
     */
    public static void showToastFrom(SubscribeVideoActivity subscribeVideoActivity, String string) {
        subscribeVideoActivity.showToast(string);
    }

    public static void relaunchMainWithoutAd(SubscribeVideoActivity subscribeVideoActivity) {
        subscribeVideoActivity.goToMainWithoutAd();
    }

    public static void relaunchMainWithAd(SubscribeVideoActivity subscribeVideoActivity) {
        subscribeVideoActivity.goToMainWithAd();
    }

    /**
     * Runs 3 s after bindViews through a delayed post, so it checks isDestroyed to avoid touching
     * views of a closed screen.
     */
    private void showCloseButton() {
        if (!isDestroyed()) {
            closeButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Keeps the prepared MediaPlayer. Until this runs, player is null, which is why the play and
     * volume clicks check it first.
     */
    private void startPlayback(MediaPlayer player) {
        this.player = player;
        player.start();
    }

    /**
     * When playback ends, the replay overlay appears and the volume button hides until play is
     * tapped again.
     */
    private void onVideoCompleted(MediaPlayer mediaPlayer) {
        layoutSecond.setVisibility(View.VISIBLE);
        volumeButton.setVisibility(View.GONE);
    }

    /**
     * 更新价格显示
     */
    private void updatePrices() {
        // Billing can call priceUpdater after this screen is closed; returning early avoids
        // writing to dead views.
        if (isDestroyed()) return;

        titlePrice.setText(String.format(getString(R.string.subtopic3), SubscriptionBilling.getSkuLifetime()));

        txtDescOne.setText(String.format(getString(R.string.subdes_3), SubscriptionBilling.getSkuWeekly()));

        textTrial.setText(String.format(getString(R.string.txt_trial),SubscriptionBilling.getSkuWeekly()));

        txtPriceThird.setText(String.format(getString(R.string.compensate),SubscriptionBilling.getSkuLifetime()));


    }

    private void openTerms(View view) {
        openUrl("https://sites.example/terms-of-service");
    }

    private void openContactPage(View view) {
        openUrl("https://sites.example/contact");
    }

    private void openHelpPage(View view) {
        openUrl(getResources().getString(R.string.url_help));
    }

    /**
     * Builds the home-key receiver. A home press closes this screen, while lock and recent-apps
     * are only logged. If the constructor throws, mHomeKeyReceiver stays null and onDestroy skips
     * unregistering.
     */
    public final void setupHomeKeyWatcher() {
        try {
            mHomeKeyReceiver = new HomeKeyReceiver(this, new HomeKeyReceiver.HomeKeyListener() {
                @Override
                public void onHome() {
                    Log.d("sam", "onHome = true");
                    try {
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onLock() {
                    Log.d("sam", "onLock = true");
                }

                @Override
                public void onRecentApps() {
                    Log.d("sam", "onRecentApps = true");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取上次保存的日期
     * @return 上次保存的日期
     */
    public final int getLastSavedDay() {
        // Falls back to lastDayOfMonth, which is still 0 on first launch. Since Calendar.DATE runs
        // 1–31, a missing key never matches today, and the counter is reset.
        return PreferenceHelper.getInstance().getInt("day_of_month_last", lastDayOfMonth);
    }

    /**
     * Cached copy of the last saved ad count; -1 means nothing is cached and the value must be
     * read from preferences.
     */
    public int fullAdOverride = -1;

    public int getFullAdCount() {
        // Example: with fullAdOverride at -1 and a stored 2, this returns 2. After
        // saveFullAdCount(3) succeeds, it returns 3 without reading preferences.
        return fullAdOverride == -1 ? PreferenceHelper.getInstance().getInt("key_full_ad", 0) : fullAdOverride;
    }

    public final void closeAndExit() {
        Logger.logDebug("Alex", "close   ");
        goToMainWithAd();
    }

    /**
     * purchasePlanOne serves selectedPlan 1 and purchasePlanTwo serves selectedPlan 2. Both are
     * only called once billingReady is true.
     */
    public final void purchasePlanOne() {
        SubscriptionBilling.startPurchase(SubscribeVideoActivity.this);
    }

    public final void purchasePlanTwo() {
        SubscriptionBilling.startPurchaseDefault(SubscribeVideoActivity.this);
    }

    public final void bindViews() {
        videoView = findViewById(R.id.videoView);

        playButton = findViewById(R.id.iv_play);
        layoutSecond = findViewById(R.id.rl_layout);
        volumeButton = findViewById(R.id.iv_sound_check);
        closeButton = findViewById(R.id.btn_close);
        subscribeButton = findViewById(R.id.iv_go_to_sub);

        restoreText = findViewById(R.id.btn_restore);
        titlePrice = findViewById(R.id.year_price);

        videoContainer = findViewById(R.id.rl_root);
        skipText = findViewById(R.id.skip);
        // Sizes the video box from the app-wide width value with height = width / 1.125; for 1080
        // px that gives 960 px, the same 8:9 ratio the animation uses in onCreate.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) videoContainer.getLayoutParams();
        params.width = WalkApplication.getInstance().getCurrentPosition();
        params.height = (int) (WalkApplication.getInstance().getCurrentPosition() / 1.125f);
        videoContainer.setLayoutParams(params);

        contactUsText = findViewById(R.id.contact_us);
        helpCenterText = findViewById(R.id.help_center);
        termsText = findViewById(R.id.terms);
        titlePrice.setText(String.format(getString(R.string.subtopic3), SubscriptionBilling.getSkuLifetime()));

        setLinkListeners();

        // With the flag on, the close button is drawn almost transparent (25 of 255); otherwise it
        // is fully opaque.
        if (FeatureFlags.isEnabled()) {
            closeButton.setAlpha(25);
        } else {
            closeButton.setAlpha(255);
        }

        // The close button only becomes visible after a 3000 ms delay.
        WalkApplication.postDelayedMain(() -> showCloseButton(), 3000L);

        layoutOne = findViewById(R.id.layoutFirst);
        layoutThird = findViewById(R.id.layoutThird);

        imgCheckedOne = findViewById(R.id.iv_cheked);
        imgCheckedThird = findViewById(R.id.iv_cheked_three);

        imgDiscountTag = findViewById(R.id.iv_discount_tag);

        imgSelectedOne = findViewById(R.id.iv_select_one);
        imgSelectedThird = findViewById(R.id.iv_select_three);

        txtDescOne = findViewById(R.id.subdes);
        txtDescOne.setText(String.format(getString(R.string.subdes_3), SubscriptionBilling.getSkuWeekly()));

        textTrial = findViewById(R.id.txtTrial);
        textTrial.setText(String.format(getString(R.string.txt_trial),SubscriptionBilling.getSkuWeekly()));

        txtDescThird = findViewById(R.id.subdes_three);
        txtDescThird.setText(getString(R.string.txt_Yearly));

        txtPriceThird = findViewById(R.id.txtPriceThree);
        txtPriceThird.setText(String.format(getString(R.string.compensate),SubscriptionBilling.getSkuLifetime()));

        // Matches the initial plan-three texts set just above, so tapping subscribe without
        // choosing buys plan two.
        selectedPlan = 2;

        // A missing extra counts as 0, so the skip label switches to the close-guide text unless
        // the caller passed a non-zero "isStartpage".
        if (getIntent().getIntExtra("isStartpage", 0) == 0) {
            skipText.setText(getResources().getString(R.string.closeguide));
        }

        // The replay overlay stays hidden until onVideoCompleted shows it.
        layoutSecond.setVisibility(View.GONE);

        layoutOne.setOnClickListener(this);
        layoutThird.setOnClickListener(this);
        subscribeButton.setOnClickListener(this);

        restoreText.setOnClickListener(this);
        playButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        volumeButton.setOnClickListener(this);

        // Video setup errors are only logged, so the rest of the screen still works without the
        // video.
        try {
            initVideo();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void openUrl(String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Starting the view intent throws if no app can open the link; the exception is only
        // logged, so the tap does nothing.
        try {
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化视频
     */
    public void initVideo() {
        mediaController = new MediaController(this);
        videoView.setMediaController(mediaController);
        mediaController.setVisibility(View.INVISIBLE);
        // start() is called before the listeners are attached; the player only reaches
        // startPlayback through the prepared listener, which also starts it.
        videoView.start();
        videoView.setOnPreparedListener(mediaPlayer -> startPlayback(mediaPlayer));
        videoView.setOnCompletionListener(mediaPlayer -> onVideoCompleted(mediaPlayer));
    }

    public void saveFullAdCount(int i) {
        // The cache is only updated when the preference write reports success; otherwise
        // getFullAdCount keeps reading preferences.
        if (PreferenceHelper.getInstance().putInt("key_full_ad", i)) {
            fullAdOverride = i;
        }
    }

    public final void showToast(String str) {
        Toast.makeText(this, str, Toast.LENGTH_LONG).show();
    }

    public final void setLinkListeners() {
        contactUsText.setOnClickListener(view -> openContactPage(view));
        helpCenterText.setOnClickListener(view -> openHelpPage(view));
        termsText.setOnClickListener(view -> openTerms(view));
    }

    public final void goToMainWithAd() {
        Logger.logDebug("Alex", "toMainActivity");
        try {
            Intent intent = new Intent(SubscribeVideoActivity.this, MainActivity.class);
            // CLEAR_TOP with SINGLE_TOP brings back an existing MainActivity and drops any
            // activities above it, instead of stacking a new copy.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            // The full-screen ad is shown right after MainActivity is started, so it appears over
            // the main screen.
            fullAdUtil.showAd();
            overridePendingTransition(R.anim.global_none, R.anim.global_disappear);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // finish() sits outside the try, so this screen closes even when the navigation or the ad
        // throws.
        finish();
    }

    public final void goToMainWithoutAd() {
        try {
            Intent intent = new Intent(SubscribeVideoActivity.this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            overridePendingTransition(R.anim.global_none, R.anim.global_disappear);
        } catch (Exception e) {
            e.printStackTrace();
        }
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Every close, including those from the home key and the dialogs, uses the same exit
        // animation.
        overridePendingTransition(R.anim.global_none, R.anim.global_disappear);
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        // Preloads a full-screen ad only when all three hold: the status is not 3, getSkuYearly()
        // returns the string "1", and today's count is at most the integer in getSkuMonthly(). For
        // example, with count 2 and "3", it loads; with count 4, it does not.
        if (SubscriptionStatus.getInstance().getSubStatus() != 3 && SubscriptionBilling.getSkuYearly().equals("1") && getFullAdCount() <= Integer.parseInt(SubscriptionBilling.getSkuMonthly())) {
            fullAdUtil.setWeights(new int[]{60, 40, 0});
            fullAdUtil.loadByWeight(null, false, false);
        }
    }

    @Override
    public void onBackPressed() {
        SharedPreferences profileConfig = WalkApplication.getAppContext().getSharedPreferences("profile_config", Context.MODE_MULTI_PROCESS);
        // Back is swallowed while the feature flag is on and the "profile_config" value under
        // keySecondary is 1; in every other case back behaves like the close button.
        if (FeatureFlags.isEnabled() && profileConfig.getInt(FlurryConfigManager.keySecondary, 0) == 1) return;

        closeAndExit();
    }

    @Override
    public void onClick(View v) {
        if (v == closeButton) {
            closeAndExit();
        } else if (v == playButton) {
            // Play resumes the player if one was prepared, hides the replay overlay and brings
            // back the volume button.
            if (player != null) {
                player.start();
            }
            layoutSecond.setVisibility(View.GONE);
            volumeButton.setVisibility(View.VISIBLE);
        } else if (v.equals(volumeButton) && player != null) {
            // Muting sets the player volume to 0 but leaves the system stream volume as it is; the
            // stream volume read here is only logged.
            if (isMuted == false) {
                AudioManager audioManager = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
                int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                Log.d("sam", "currentVolume is " + currentVolume);
                player.setVolume(0, 0);
                isMuted = true;
                volumeButton.setImageResource(R.drawable.novoice);
            } else {
                AudioManager audioManager = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
                int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                // Maps the stream volume to the player's 0–1 range by dividing by 10: stream 7
                // gives 0.7, while stream 15 gives 1.5, which is above 1 and is replaced by 0.7.
                float volume = currentVolume / 10f;
                if (volume > 1f) volume = 0.7f;
                player.setVolume(volume, volume);
                Log.d("sam", "currentVolume 22 is " + volume);
                isMuted = false;
                volumeButton.setImageResource(R.drawable.voice);
            }
        } else if (v == layoutOne) {
            // Selects plan one: its circle and check show, the discount tag hides, and the title
            // switches to the weekly price. Plan three's texts turn grey, and its price label is
            // removed from layout.
            selectedPlan = 1;
            imgSelectedOne.setImageResource(R.drawable.selectcircle);
            imgSelectedThird.setImageResource(R.drawable.damancircle);
            imgCheckedOne.setVisibility(View.VISIBLE);
            imgCheckedThird.setVisibility(View.INVISIBLE);

            imgDiscountTag.setVisibility(View.INVISIBLE);
            titlePrice.setText(String.format(getString(R.string.subtopic1), SubscriptionBilling.getSkuWeekly()));

            txtDescOne.setTextColor(Color.parseColor("#3794f0"));
            textTrial.setTextColor(Color.parseColor("#3794f0"));
            txtDescOne.setText(getString(R.string.txt_Lifetime));
            textTrial.setVisibility(View.VISIBLE);

            txtDescThird.setTextColor(Color.parseColor("#D4D4D4"));
            txtDescThird.setText(String.format(getString(R.string.save_title_one),SubscriptionBilling.getSkuLifetime()));

            txtPriceThird.setTextColor(Color.parseColor("#D4D4D4"));
            txtPriceThird.setVisibility(View.GONE);
        } else if (v == layoutThird) {
            // Selects plan three and puts every text back to the state bindViews set up, including
            // the lifetime-price title and the visible discount tag.
            selectedPlan = 2;
            imgSelectedOne.setImageResource(R.drawable.damancircle);
            imgSelectedThird.setImageResource(R.drawable.selectcircle);
            imgCheckedOne.setVisibility(View.INVISIBLE);
            imgCheckedThird.setVisibility(View.VISIBLE);
            imgDiscountTag.setVisibility(View.VISIBLE);

            titlePrice.setText(String.format(getString(R.string.subtopic3), SubscriptionBilling.getSkuLifetime()));

            txtDescOne.setTextColor(Color.parseColor("#D4D4D4"));
            txtDescOne.setText(String.format(getString(R.string.subdes_3), SubscriptionBilling.getSkuWeekly()));

            textTrial.setTextColor(Color.parseColor("#D4D4D4"));
            textTrial.setVisibility(View.GONE);
            txtDescThird.setTextColor(Color.parseColor("#3794f0"));
            txtDescThird.setText(getString(R.string.txt_Yearly));
            txtPriceThird.setTextColor(Color.parseColor("#3794f0"));
            txtPriceThird.setVisibility(View.VISIBLE);

        } else if (v == subscribeButton) {
            if (selectedPlan == 1) {
                // If billing is not ready, it is started again with the same callbacks and the
                // user is asked to wait. The early return skips both the purchase and the click
                // event.
                if (!SubscriptionBilling.billingReady) {
                    SubscriptionBilling.initBilling("start_page", "a1", this, priceUpdater, purchaseCallback);
                    showToast("Billing System is busy, Please wait a moment.");
                    return;
                } else {
                    purchasePlanOne();
                }
            } else if (selectedPlan == 2) {
                if (!SubscriptionBilling.billingReady) {
                    SubscriptionBilling.initBilling("start_page", "a1", this, priceUpdater, purchaseCallback);
                    showToast("Billing System is busy, Please wait a moment.");
                    return;
                } else {
                    purchasePlanTwo();
                }
            }
            // Logged only when a purchase call was made, because both not-ready branches return
            // first.
            EventReporter.logEventPair("subscribe_page", "start_page", "a1", "interaction", "click");
        } else if (v == restoreText) {
            // Status 3 counts as already subscribed: after the toast, MainActivity opens with an
            // ad 2 s later, giving the toast time to show.
            if (SubscriptionStatus.getInstance().getSubStatus() == 3) {
                showToast(getResources().getString(R.string.restore_failed_already_subscribe));
                WalkApplication.postDelayedMain(new Runnable() {
                    @Override
                    public void run() {
                        relaunchMainWithAd(SubscribeVideoActivity.this);
                    }
                }, 2000L);
            } else {
                showToast(getResources().getString(R.string.restore_failed));
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        LocaleHelper.applyLocale(this);
        setContentView(R.layout.activity_subscribe_video);
        animationView = findViewById(R.id.animation_view);

        // Width comes from the same app-wide value as the video box; height = width * 8 / 9, so
        // 1080 px gives 960 px.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) animationView.getLayoutParams();
        params.width = WalkApplication.getInstance().getCurrentPosition();
        params.height = WalkApplication.getInstance().getCurrentPosition()*8/9;
        animationView.setLayoutParams(params);

        // The saved plan choice picks the animation file; for values other than 0, 1 or 2 no
        // animation is set here.
        switch (PreferenceHelper.getInstance().getInt("key_action_plan", 0)) {
            case 0:
                animationView.setAnimation("subscribe/sub_loseweight.json");
                break;
            case 1:
                animationView.setAnimation("subscribe/sub_musclebuild.json");
                break;
            case 2:
                animationView.setAnimation("subscribe/sub_keephealth.json");
                break;
        }

        // Billing starts before the views are bound, and prices that arrive later reach the labels
        // through priceUpdater.
        SubscriptionBilling.initBilling("start_page", "a1", this, priceUpdater, purchaseCallback);
        this.fullAdUtil = new FullAdUtil(this, "start_page");
        bindViews();
        setupHomeKeyWatcher();

        Calendar calendar = Calendar.getInstance();
        currentDay = calendar.get(Calendar.DATE);

        Logger.logDebug("Alex", "Now Day = " + currentDay);
        Logger.logDebug("Alex", "Last Day = " + getLastSavedDay());
        // Only the day-of-month number is saved and compared. When it changes, the day is stored
        // and the count restarts at 1 by writing preferences directly; fullAdOverride is still -1
        // here, so later reads pick up the new value.
        if (currentDay != getLastSavedDay()) {
            lastDayOfMonth = Calendar.getInstance().get(Calendar.DATE);
            PreferenceHelper.getInstance().putInt("day_of_month_last", lastDayOfMonth);
            PreferenceHelper.getInstance().putInt("key_full_ad", 1);
            Logger.logDebug("Alex", "日期更改，参数重置" + PreferenceHelper.getInstance().getInt("key_full_ad", 0));
        } else {
            // Same day as last time: the count goes up by one, e.g. from 1 to 2 on the second
            // visit that day.
            saveFullAdCount(getFullAdCount() + 1);
        }

        // The ad helper is configured after the count update; onActivityResult relies on both
        // being in place.
        fullAdUtil.configure(null, null, AppConfig.uac_mp_fu, 0, AppConfig.uac_am_fu, 0, AppConfig.uac_fl_fu, 0);

        EventReporter.logEventPair("subscribe_page", "start_page", "a1", "interaction", "display");
    }

    @Override
    public void onDestroy() {
        // The player is released and both references are cleared before super.onDestroy().
        if (player != null) {
            player.release();
            player = null;
        }
        if (videoView != null) {
            videoView.destroyDrawingCache();
            videoView = null;
        }
        super.onDestroy();
        // Billing release and receiver unregistering are wrapped together, so if one throws the
        // error is only logged and the destroy still finishes.
        try {
            SubscriptionBilling.releaseBilling(this);
            if (mHomeKeyReceiver != null) {
                mHomeKeyReceiver.unregister();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
