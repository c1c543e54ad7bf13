/*
 * Drives the home step dashboard. lazyLoad wires the views, restores the persisted reset baseline,
 * registers on EventBus, shows the goal text and loads a native ad unless the user is subscribed.
 * updateSteps turns a raw daily total into steps since the last reset and renders distance,
 * calories and time. It then calls animateProgress for the goal arc and updateAchievement for the
 * achievement panel. resetStep, stepsSinceReset, maxSteps and distanceMeters are state shared
 * across these calls, and handler must be created in onCreate before any animated arc update is
 * posted.
 */
package health.step.walk.fragment;

import app.util.StubContextHolder;
import app.step.detector.StepManager;
import app.common.util.AchieveManager;
import app.common.util.PreferenceHelper;
import app.common.util.Callback;
import app.common.util.DateFormatter;
import app.common.util.DialogHelper;
import app.common.util.Logger;
import app.common.util.FitnessMath;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentActivity;

import com.mopub.mobileads.R;

import health.step.walk.MainActivity;
import health.step.walk.WalkApplication;
import health.step.walk.activity.AchievementActivity;
import health.step.walk.common.ViewPagerFragment;
import health.step.walk.model.AchieveModel;
import health.step.walk.model.DistanceChangeEvent;
import health.step.walk.statistics.utils.AppConfig;
import health.step.walk.utils.ad.NativeAdUtil;
import health.step.walk.view.ArcProgressBar;

import java.util.List;

public class RunMainFragment extends ViewPagerFragment implements View.OnClickListener {
    public ArcProgressBar arcProgressBar;
    public TextView stepCountText;
    public TextView actionText;
    public TextView calorieText;
    public TextView distanceText;
    public TextView timeText;
    public TextView unitLabel;
    public CheckBox trackingCheckBox;
    public RelativeLayout achievementLayout;
    public TextView achievementTitle;
    public TextView remainingText;
    public TextView remainingUnitText;
    public ProgressBar progressBar;
    public ImageView achievementIcon;
    public TextView achievementsTitle;
    public LinearLayout achievementIconsLayout;
    public RelativeLayout containerLayout;
    /**
     * Steps counted from the reset baseline; read by animateProgress and updateAchievement.
     */
    public int stepsSinceReset;
    /**
     * Last distance accepted by updateSteps; onEvent reuses it when a DistanceChangeEvent asks for
     * the distance to be shown again.
     */
    public int distanceMeters;
    public Handler handler;
    /**
     * True until the first delayed arc update has run; after that, updates draw the arc at once.
     */
    public boolean shouldAnimate = true;
    /**
     * Raw step total at which the user last reset, persisted under "reset_setep"; -1 means no
     * reset, so the raw total is shown unchanged.
     */
    public int resetStep = -1;
    /**
     * Highest total seen so far; updateSteps only recomputes counts when a reading exceeds it, so
     * lower or repeated readings keep the previous values.
     */
    public int maxSteps = 0;
    public RelativeLayout adContainer;
    public LinearLayout bannerLayout;
    public NativeAdUtil nativeAdUtil;

    @Override
    public void lazyLoad() {
        // The baseline is restored before any update arrives, so counts stay relative to the last
        // reset across restarts.
        resetStep = PreferenceHelper.getInstance().getInt("reset_setep", -1);
        arcProgressBar = findView(2131297037);
        arcProgressBar.setMaxProgress(100);
        stepCountText = findView(2131297186);
        actionText = findView(2131296338);
        unitLabel = findView(2131296791);
        calorieText = findView(2131296876);
        distanceText = findView(2131296877);
        timeText = findView(2131296880);

        achievementLayout = findView(2131296420);
        achievementTitle = findView(2131296875);
        remainingText = findView(2131296872);
        remainingUnitText = findView(2131296873);
        progressBar = findView(R.id.progress_bar);
        achievementIcon = findView(2131296870);
        achievementsTitle = findView(2131296874);
        achievementIconsLayout = findView(2131296871);

        bannerLayout = findView(2131296342);
        adContainer = findView(2131296344);

        LinearLayout weightEdit = findView(2131296501);
        CardView privacyPolicy = findView(2131296423);
        trackingCheckBox = findView(2131296472);
        containerLayout = findView(2131297036);
        // Syncing before the listener is attached keeps this initial setChecked from triggering
        // onTrackingChanged.
        syncTrackingSwitch();
        trackingCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> onTrackingChanged(buttonView, isChecked));

        achievementLayout.setOnClickListener(this);
        // EventBus throws when an already registered subscriber registers again, so the check lets
        // a repeated lazy load pass; onDestroy undoes the registration.
        try {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } catch (Throwable e) {
        }

        refreshTargetText();
        nativeAdUtil = new NativeAdUtil(getActivity(), adContainer, 0, "run_main");
        String rate = AppConfig.inside_home_rate;
        // These default weights stay in effect when the config value is empty or fails the checks
        // below.
        nativeAdUtil.setRates(new int[]{60,20,20,0});
        if(!TextUtils.isEmpty(rate)){
            try {
                String[] rateArr = rate.split(",");
                // The config value must be three comma-separated integers summing to 10. Each is
                // scaled by 10 into a percentage and a fourth weight of 0 is appended, so "5,3,2"
                // gives {50,30,20,0}. Non-numeric parts throw, are logged, and the defaults
                // remain.
                if(rateArr.length == 3 && (Integer.valueOf(rateArr[0])+ Integer.valueOf(rateArr[1])+Integer.valueOf(rateArr[2])) == 10){
                    nativeAdUtil.setRates(new int[]{Integer.valueOf(rateArr[0])*10, Integer.valueOf(rateArr[1])*10, Integer.valueOf(rateArr[2])*10,0});
                }
            }catch (Exception e){
                Logger.logThrowable(e);
            }
        }
        // Subscribed users get no ad request and the banner area is hidden.
        if (WalkApplication.getInstance().isSubscribed()) {
            bannerLayout.setVisibility(View.GONE);
        } else {
            // Of the three callbacks, the first runs onAdShown, the second hides the banner
            // layout, and the third permits showing only while the fragment still has an activity
            // and a context.
            nativeAdUtil.loadAd(() -> onAdShown(), () -> hideBannerLayout(), () -> canShowAd(),
                    AppConfig.uac_mp_nt, 0, AppConfig.uac_am_nt, 0,
                    AppConfig.ls_fl_nt, 0, "", 0);
        }

        if (getActivity()!=null&&getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).loadTodaySport();
        }
        findView(com.mopub.mobileads.facebookaudiencenetwork.R.id.test).setOnClickListener(this::onTestClick);
    }

    public void onTestClick(View view) {
    }

    private void onAdShown() {
        onAdDisplayed();
    }

    public final void onAdDisplayed() {
    }

    private void hideBannerLayout() {
        bannerLayout.setVisibility(View.GONE);
    }

    private boolean canShowAd() {
        return getActivity() != null && getContext() != null;
    }

    /**
     * When checked, the arc is moved toward the goal; when unchecked, it is emptied. The choice is
     * stored in the application and MainActivity refreshes its service switch. The checkbox is
     * then re-read from the stored value; setChecked with an unchanged value does not notify the
     * listener, so this does not loop.
     */
    private void onTrackingChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            animateProgress(true);
        } else {
            arcProgressBar.setProgress(0.0F);
        }
        WalkApplication.getInstance().setFeatureEnabled(isChecked);
        FragmentActivity activity = getActivity();
        if (activity instanceof MainActivity) {
            try {
                ((MainActivity) activity).refreshServiceSwitch();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        syncTrackingSwitch();
    }

    public void refreshLayout() {
        if (containerLayout != null) {
            containerLayout.requestLayout();
        }
    }

    /**
     * Picks the achievement for the given step count and fills the panel with its title, icon,
     * remaining amount and progress. It then rebuilds the row of unlocked achievement icons.
     */
    public void updateAchievement(int steps, int meters) {
        try {
            AchieveModel achievement = AchieveManager.pickAchieve(steps);

            int progress;
            if (achievementTitle != null) {
                achievementTitle.setText(MainActivity.sInstance.getString(2131820904, getString(achievement.name)));
            }
            if (achievementIcon != null) {
                achievementIcon.setBackgroundResource(achievement.successIcon);
            }
            // Types 1 and 4 are measured in steps and type 3 in meters; type 2 leaves the
            // remaining text and bar as they were.
            switch (achievement.type) {
                case 1:
                case 4:
                    if (remainingText != null) {
                        remainingText.setText(String.valueOf(achievement.targetValue - steps));
                    }
                    if (remainingUnitText != null) {
                        remainingUnitText.setText(MainActivity.sInstance.getString(2131820902));
                    }
                    if (progressBar != null) {
                        // The percentage is clamped to 1..100 so the bar never appears empty: 3000
                        // of 10000 gives 30, 0 steps gives 1, and 12000 gives 100.
                        progress = steps * 100 / achievement.targetValue;
                        if (progress > 100) {
                            progress = 100;
                        } else if (progress < 0 || progress == 0) {
                            progress = 1;
                        }
                        progressBar.setProgress(progress);
                    }
                    break;
                case 2:
                    break;
                case 3:
                    if (remainingText != null) {
                        remainingText.setText(String.valueOf(achievement.targetValue - meters));
                    }

                    remainingUnitText.setText(MainActivity.sInstance.getString(2131820900));
                    // A target of exactly 8848 meters swaps in a separate unit string.
                    if (achievement.targetValue == 8848) {
                        remainingUnitText.setText(MainActivity.sInstance.getString(2131820901));
                    }

                    if (progressBar != null) {
                        progress = meters * 100 / achievement.targetValue;
                        if (progress > 100) {
                            progress = 100;
                        } else if (progress < 0 || progress == 0) {
                            progress = 1;
                        }
                        progressBar.setProgress(progress);
                    }
                    break;
            }
            // The icon row is cleared before it is refilled, so repeated calls do not stack
            // duplicates. Each icon is a 20dp square with a 10px left margin, and an empty list
            // hides both the title and the row.
            List<AchieveModel> achieveModels = AchieveManager.getUnlockedAchieves();
            if (achieveModels.size() > 0) {
                achievementsTitle.setVisibility(View.VISIBLE);
                achievementIconsLayout.setVisibility(View.VISIBLE);
                achievementIconsLayout.removeAllViews();

                for (int i = 0; i < achieveModels.size(); i++) {
                    ImageView imageView = new ImageView(getContext());
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(FitnessMath.dpToPx(20.0F), FitnessMath.dpToPx(20.0F));
                    layoutParams.leftMargin = 10;
                    imageView.setBackgroundResource(achieveModels.get(i).successIcon);
                    achievementIconsLayout.addView(imageView, layoutParams);
                }
            } else {
                achievementsTitle.setVisibility(View.GONE);
                achievementIconsLayout.setVisibility(View.GONE);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void syncTrackingSwitch() {
        try {
            boolean isServiceEnabled = WalkApplication.getInstance().isFeatureEnabled();
            trackingCheckBox.setChecked(isServiceEnabled);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The new baseline is the detector's current count plus x. With a count of 4200 and x = 0, the
     * baseline becomes 4200 and a later total of 4350 shows 150. maxSteps is not reset.
     */
    public void resetSteps(int x) {
        try {
            resetStep = x + StepManager.getInstance().getStepCount();
            stepsSinceReset = 0;
            PreferenceHelper.getInstance().putInt("reset_setep", resetStep);
            if (stepCountText != null) {
                stepCountText.setText("0");
            }
            Toast.makeText(getContext(), "The steps has been reset.", Toast.LENGTH_SHORT).show();
            animateProgress(shouldAnimate);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs both actionText and MainActivity.sInstance. It shows the stored goal (default 5000)
     * and makes the text open a dialog whose completion re-runs this method to display the new
     * goal. The arc is then redrawn without animation against that goal.
     */
    public void refreshTargetText() {
        if (actionText == null) {
            return;
        }
        if (MainActivity.sInstance == null) {
            return;
        }
        int value = PreferenceHelper.getInstance().getInt("key_action_step", 5000);
        actionText.setText(MainActivity.sInstance.getString(2131820899, value));
        actionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogHelper.showTimeoutDialog(getContext(), new Callback() {
                    @Override
                    public void onComplete() {
                        refreshTargetText();
                    }
                });
            }
        });
        animateProgress(false);
    }

    public void updateSteps(int totalSteps, int distanceMeters, int calorieBurnt, long timeSecond) {
        // Readings that arrive before the view exists are dropped entirely, including the max
        // tracking below.
        if (!isViewCreated) {
            return;
        }
        if (this.maxSteps < totalSteps) {
            this.maxSteps = totalSteps;

            // With baseline 3000, a total of 3200 shows 200. A total of 2000 is below the
            // baseline, so the baseline drops to 2000, is persisted, and the count becomes 0.
            if (resetStep != -1) {
                if (totalSteps < resetStep) {
                    resetStep = totalSteps;
                    PreferenceHelper.getInstance().putInt("reset_setep", resetStep);
                }

                stepsSinceReset = totalSteps - resetStep;
            } else {
                stepsSinceReset = totalSteps;
            }
            this.distanceMeters = distanceMeters;
        }
        if (stepCountText != null) {
            stepCountText.setText("" + stepsSinceReset);
        }
        if (distanceText != null) {
            int unitType = PreferenceHelper.getInstance().getInt("key_distance_unit_type", 0);
            if (unitType == 0) {
                distanceText.setText(FitnessMath.formatDistance(this.distanceMeters, true));
                unitLabel.setText("km");
            } else {
                // The value handed to formatMiles is meters divided by 1000, so 2500 meters passes
                // 2.5.
                float mileage = this.distanceMeters / 1000f;
                distanceText.setText(FitnessMath.formatMiles(mileage));
                unitLabel.setText("miles");
            }
        }
        if (calorieText != null) {
            calorieText.setText(FitnessMath.formatDistance(calorieBurnt, true));
        }
        if (timeText != null) {
            timeText.setText(DateFormatter.formatHms(timeSecond));
        }
        // Passes the field rather than true, so only the first update after creation gets the
        // delayed animation.
        animateProgress(shouldAnimate);
        updateAchievement(stepsSinceReset, this.distanceMeters);
    }

    /**
     * @Description 动画
     */
    public void animateProgress(final boolean shouldAnimate) {
        // The goal must be nonzero, since the next line divides integers.
        int target = PreferenceHelper.getInstance().getInt("key_action_step", 5000);
        // The division is integer arithmetic before widening to float: 2600 steps against a goal
        // of 5000 gives 52.0, and 6000 gives 120, which is capped to 100 below.
        final float progress = stepsSinceReset * 100 / target;

        final float newProgress = progress > 100 ? 100 : progress;
        if (arcProgressBar != null) {
            if (shouldAnimate) {
                // The first draw is delayed one second and animated. The runnable then clears the
                // field, so later calls take the immediate branch.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        arcProgressBar.setCurrentValue(newProgress, shouldAnimate);
                        RunMainFragment.this.shouldAnimate = false;
                    }
                }, 1000);
            } else {
                arcProgressBar.setCurrentValue(newProgress, shouldAnimate);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return 2131492995;
    }

    @Override
    public void onClick(View view) {
        // Only the achievement panel registers this fragment as its click listener.
        if (view.equals(achievementLayout)) {
            startActivity(new Intent(getContext(), AchievementActivity.class));
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-argument Handler binds to the looper of the thread running onCreate;
        // animateProgress posts its delayed arc update through it.
        handler = new Handler();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Matches the guarded registration in lazyLoad, so a fragment that never loaded does
            // not fail here.
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        } catch (Throwable e) {
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Subscribe
    public void onEventMainThread(StubContextHolder event) {
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Subscribe
    public void onEvent(DistanceChangeEvent event) {
        // Redraws the last accepted distance with the current unit preference; it uses the same
        // formatting as updateSteps without needing a new reading.
        if (distanceText != null) {
            int unitType = PreferenceHelper.getInstance().getInt("key_distance_unit_type", 0);
            if (unitType == 0) {
                distanceText.setText(FitnessMath.formatDistance(this.distanceMeters, true));
                unitLabel.setText("km");
            } else {
                float mileage = this.distanceMeters / 1000f;
                distanceText.setText(FitnessMath.formatMiles(mileage));
                unitLabel.setText("miles");
            }
        }
    }

}
