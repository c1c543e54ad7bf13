/*
 * Shows the achievement screen. It sorts the shared achievement models by type, fills in their
 * progress from stored step records, and shows the next goal for each type, the step level bar and
 * an optional native ad. lazyLoad drives everything in a fixed order: find views, set up ads,
 * classifyAchievements, computeProgress, updateLevelDisplay, then refreshProgress. That order
 * matters because each step reads the lists or progress values the step before it wrote. Clicks
 * open either the step grade screen, sometimes behind a cached interstitial, or a details screen
 * for one achievement type.
 */
package health.step.walk.fragment;

import app.sport.db.SportDetailRecord;
import app.step.detector.StepDataManager;
import app.common.util.AchieveManager;
import app.common.util.DateFormatter;
import app.common.util.PreferenceHelper;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.mopub.mobileads.R;

import health.step.walk.MainActivity;
import health.step.walk.WalkApplication;
import health.step.walk.activity.AchieveDetailsActivity;
import health.step.walk.activity.LoadingDialog;
import health.step.walk.activity.StepGradeActivity;
import health.step.walk.common.ViewPagerFragment;
import health.step.walk.model.AchieveModel;
import health.step.walk.model.TodaySportList;
import health.step.walk.statistics.utils.AppConfig;
import health.step.walk.utils.ad.NativeAdUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AchievementFragment extends ViewPagerFragment implements View.OnClickListener {
    public int todaySteps = 0; // Today's steps count.
    /**
     * Starts at 1, so even with no records the active-days goals count a run of one day.
     */
    public int maxStreak = 1; // Max step days record.
    public int totalDistance = 0; // Total distance.
    public LinearLayout gradeLayout;  //Steps grade layout.
    public ArrayList<AchieveModel> stepAchievements = new ArrayList<>();// Steps for day.
    public ArrayList<AchieveModel> dayAchievements = new ArrayList<>(); // Active days.
    public ArrayList<AchieveModel> distanceAchievements = new ArrayList<>(); // Longest distance.
    public ArrayList<AchieveModel> levelAchievements = new ArrayList<>(); // Level achievement.
    public ArrayList<AchieveModel> shownAchievements = new ArrayList<>(); // Copy of the steps for day achievements.

    public ImageView stepsBadge;//  Steps for day badge.
    public ImageView daysBadge; //   Active days badge.
    public ImageView distanceBadge; //  Distance badge.
    public ProgressBar stepsProgress; // Steps for day progress.
    public ProgressBar daysProgress;// Active days progress.
    public ProgressBar distanceProgress; //  Longest distance progress.
    public ProgressBar levelProgress;// Steps grade bar.

    public TextView nextStepsText; //   Next achievement text .
    public TextView nextDaysText; //  Next Achievement.
    public TextView nextDistanceText; // Next achievement.

    public ImageView lastBadgeView; // The last achievement badge.
    public ImageView currentBadgeView; // unlocked achievement badge.
    public TextView levelText; //Step grade.
    public TextView levelNameText; //Current achievement name

    public LinearLayout adContainer; //Ad layout
    /**
     * Created in lazyLoad and released in onDestroy, which also sets it to null.
     */
    public NativeAdUtil adUtil;
    public RelativeLayout adLayout;


    public View stepsCard, daysCard, distanceCard; // Achievement item card.


    @Override
    public int getLayoutId() {
        return 2131492988;
    }

    /**
     * Every view must be found before the data steps run, because updateLevelDisplay and
     * refreshProgress write straight into these views.
     */
    @Override
    public void lazyLoad() {
        lastBadgeView = findView(R.id.last_badge);
        levelText = findView(R.id.grade);
        currentBadgeView = findView(R.id.current_badge);
        levelNameText = findView(R.id.level_name);

        gradeLayout = findView(R.id.grade_layout);
        gradeLayout.setOnClickListener(this);
        levelProgress = findView(R.id.progress_bar);

        adContainer = findView(R.id.ad_view_container);
        adLayout = findView(R.id.ad_layout);
        adUtil = new NativeAdUtil(getActivity(), adLayout, 2, "achievement");

        nextDaysText = findView(R.id.next_day_text);
        nextStepsText = findView(R.id.next_steps_text);
        nextDistanceText = findView(R.id.next_distance_text);

        daysBadge = findView(R.id.active_days_badge);
        stepsBadge = findView(R.id.steps_for_day_badge);
        distanceBadge = findView(R.id.distance_travelled_badge);

        daysProgress = findView(R.id.active_days_progress);
        stepsProgress = findView(R.id.steps_for_day_progress);
        distanceProgress = findView(R.id.distance_travelled_progress);

        stepsCard = findView(R.id.steps_for_day_achievement);
        daysCard = findView(R.id.active_days_achievement);
        distanceCard = findView(R.id.distance_travelled_achievement);

        stepsCard.setOnClickListener(this);
        daysCard.setOnClickListener(this);
        distanceCard.setOnClickListener(this);
        stepsBadge.setOnClickListener(this);
        daysBadge.setOnClickListener(this);
        distanceBadge.setOnClickListener(this);

        setupAds();
        getString(2131820658);
        getString(2131820660);
        getString(2131820659);

        // Fills the per-type lists first; computeProgress and refreshProgress read them and fail
        // on empty lists.
        classifyAchievements();
        computeProgress();
        updateLevelDisplay();
        // A fresh list copying stepAchievements after their progress has been set; nothing else in
        // this class reads it.
        shownAchievements = new ArrayList<>();
        shownAchievements.addAll(stepAchievements);
        refreshProgress();
    }


    private void hideAdContainer() {
        adContainer.setVisibility(View.GONE);
    }

    /**
     * Subscribed users never request an ad and the container stays hidden.
     */
    public final void setupAds() {
        adUtil.setMargins(new int[]{60, 20, 0, 20});
        if (WalkApplication.getInstance().isSubscribed()) {
            adContainer.setVisibility(View.GONE);
        } else {
            // Of the callbacks passed to loadAd, only the second does anything visible here: it
            // hides the ad container.
            adUtil.loadAd(() -> {

                    }, () -> hideAdContainer(), () -> true,
                    AppConfig.sense_mp_nt, 0,
                    AppConfig.sense_am_nt, 0, "",
                    0, AppConfig.sense_am_bn, 0);
        }
    }

    /**
     * Computes today's steps, the longest run of consecutive days and the total distance,
     * then updates the progress of each achievement.
     */
    public final void computeProgress() {
        // All three counters are reset first, so calling this again recomputes them instead of
        // adding to the old values.
        todaySteps = 0;
        maxStreak = 1;
        // Length of the run of days ending at the current record; it is compared with maxStreak
        // whenever a run breaks.
        int currSteps = 1;
        totalDistance = 0;
        // Both queries use the current time in seconds; the record ids are also treated as seconds
        // and converted to milliseconds below.
        List<SportDetailRecord> list = StepDataManager.getInstance().getRecordsUpTo(DateFormatter.currentMillis() / 1000L);
        final TodaySportList sportList = StepDataManager.getInstance().getDaySummary("100000", DateFormatter.currentMillis() / 1000L);
        if (sportList != null) {
            todaySteps = sportList.step;
        }
        // The loop below adds every later record's distance; the first one is counted here.
        if (!list.isEmpty()) totalDistance = list.get(0).sportType;
        for (int i = 1; i < list.size(); ++i) {
            SportDetailRecord item2 = list.get(i);
            SportDetailRecord item1 = list.get(i - 1);
            // Compares each record with the one before it; a result of exactly 1 extends the
            // current run. Example: records on days 1, 2, 3, 5 and 6 give runs of 3 and 2, so
            // maxStreak becomes 3.
            int dif = DateFormatter.daysBetween(item2.id * 1000L, item1.id * 1000L);
            if (dif == 1) {
                currSteps++;
            } else {
                // A gap closes the current run, so keep it if it is the longest so far, then start
                // a new run of one day.
                if (currSteps >= maxStreak) {
                    maxStreak = currSteps;
                }
                currSteps = 1;
            }
            totalDistance += item2.sportType;
        }
        // The last run never meets a gap inside the loop, so it is checked here.
        if (currSteps >= maxStreak) {
            maxStreak = currSteps;
        }

        // Each goal's progress is the part of its target already reached, capped at 1. Example:
        // target 10000 with 2500 steps today gives 0.25.
        for (int i = 0; i < stepAchievements.size(); i++) {
            AchieveModel item = stepAchievements.get(i);
            // Reaching the target sets exactly 1.0f. getNextAchievement and isLevelComplete test
            // for that exact value. A target of 0 also lands here, so no division by zero happens.
            if (item.targetValue <= todaySteps) {
                item.progress = 1.0f;
            } else {
                // Multiplying by 1.0 makes this a floating-point division; plain int division
                // would give 0 for any unfinished goal.
                item.progress = (float) (1.0 * todaySteps / item.targetValue);
            }
            item.currentValue = todaySteps;
        }

        // Same rule as above, measured against the longest run of days rather than today's steps.
        for (int i = 0; i < dayAchievements.size(); i++) {
            AchieveModel item = dayAchievements.get(i);
            if (item.targetValue <= maxStreak) {
                item.progress = 1.0f;
            } else {
                item.progress = (float) (1.0 * maxStreak / item.targetValue);
            }
        }

        // Same rule again, measured against the summed sportType values of all records.
        for (int i = 0; i < distanceAchievements.size(); i++) {
            AchieveModel item = distanceAchievements.get(i);
            if (item.targetValue <= totalDistance) {
                item.progress = 1.0f;
            } else {
                item.progress = (float) (1.0 * totalDistance / item.targetValue);
            }
        }
    }


    // Remaining amount (target - current) in thousands, without decimals.
    @SuppressLint("DefaultLocale")
    public final String formatKm(int target,int curr){
        // Example: target 8000 and current 2600 give 5.4, formatted as "5".
        return String.format("%.0f",(target - curr) * 1.0 /1000);
    }

    /**
     * Classify the achievements.
     */
    public final void classifyAchievements() {
        // Sorts every model in the shared AchieveManager map by its type and adds it to the
        // matching list. Models of any other type are dropped. The lists are added to, not cleared
        // first.
        Iterator iter = AchieveManager.achieveModels.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<Integer, AchieveModel> entry = (Map.Entry<Integer, AchieveModel>) iter.next();
            AchieveModel val = entry.getValue();
            if (val.type == 1) {
                stepAchievements.add(val);
            } else if (val.type == 2) {
                dayAchievements.add(val);
            } else if (val.type == 3) {
                distanceAchievements.add(val);
            } else if (val.type == 4) {
                levelAchievements.add(val);
            }
        }

        // Sorts by ascending targetValue, so index 0 is the easiest goal and the last index the
        // hardest; getNextAchievement and isLevelComplete depend on this order.
        Comparator<AchieveModel> comparator = new Comparator<AchieveModel>() {
            @Override
            public int compare(AchieveModel o1, AchieveModel o2) {
                return o1.targetValue - o2.targetValue;
            }
        };

        Collections.sort(stepAchievements, comparator);
        Collections.sort(dayAchievements, comparator);
        Collections.sort(distanceAchievements, comparator);
        Collections.sort(levelAchievements, comparator);

    }

    /**
     * Step grade display, the grade calculates the current total number of steps by calling the database.
     */
    public final void updateLevelDisplay() {
        Collections.sort(levelAchievements, new Comparator<AchieveModel>() {
            @Override
            public int compare(AchieveModel o1, AchieveModel o2) {
                return o1.targetValue - o2.targetValue;
            }
        });

        // The level is based on all steps recorded up to now, not on today's steps.
        List<SportDetailRecord> list = StepDataManager.getInstance().getRecordsUpTo(DateFormatter.currentMillis() / 1000L);
        int allStep = 0;
        for (int i = 0; i <list.size(); ++i) {
            SportDetailRecord item1 = list.get(i);
            allStep += item1.steps;
        }
        // Finds the first level whose target is above the total, then shows the previous level's
        // badge and label next to that level's name, icon and progress.
        for (int i = 0; i < levelAchievements.size() - 1; i++) {
            AchieveModel achieveModel = levelAchievements.get(i);
            if (allStep < achieveModel.targetValue) {
                AchieveModel lastModel = levelAchievements.get(i - 1);
                AchieveModel currModel = levelAchievements.get(i);
                levelText.setText("S" + (lastModel.index - 23));
                levelNameText.setText(currModel.name);
                lastBadgeView.setBackgroundResource(lastModel.successIcon);
                currentBadgeView.setBackgroundResource(currModel.icon);
                // Progress toward the level not yet reached, as a percentage. Example: 4500 total
                // steps against a target of 10000 gives 45.
                double percent = allStep * 100.0 / currModel.targetValue;
                levelProgress.setProgress((int) percent);
                break;
            }
            //To judge the pass time of the first time
            if (PreferenceHelper.getInstance().getLong("walk_level_"+i,-1L) == -1L){
                PreferenceHelper.getInstance().putLong("walk_level_"+i,DateFormatter.currentMillis());
            }
        }
    }

    /**
     * Refresh the achievement progress on the display page.
     */
    public final void refreshProgress() {
        // One builder is reused for all three texts and is emptied between them.
        StringBuilder builder = new StringBuilder();
        AchieveModel stepModel = getNextAchievement(1);
        AchieveModel dayModel = getNextAchievement(2);
        AchieveModel distanceModel = getNextAchievement(3);
        // Each badge, bar and text shows the goal chosen by getNextAchievement for its type, so
        // computeProgress must already have run.
        stepsBadge.setImageResource(stepModel.successIcon);
        daysBadge.setImageResource(dayModel.successIcon);
        distanceBadge.setImageResource(distanceModel.successIcon);

        stepsProgress.setProgress((int) (stepModel.progress * 100));
        daysProgress.setProgress((int) (dayModel.progress * 100));
        distanceProgress.setProgress((int) (distanceModel.progress * 100));

        // The step and distance texts show the remaining amount in thousands through formatKm.
        nextStepsText.setText(builder.append("Next Achievement：")
                .append(formatKm(stepModel.targetValue,stepModel.currentValue))
                .append("K to go")
                .toString());

        builder.delete(0, builder.length());
        nextDaysText.setText(builder.append("Next Achievement：")
                .append((dayModel.targetValue - dayModel.currentValue - 1))
                .append(" days to reach")
                .toString());

        builder.delete(0,builder.length());
        nextDistanceText.setText(builder.append("Next Achievement：")
                .append(formatKm(distanceModel.targetValue,distanceModel.currentValue))
                .append("KM to reach")
                .toString());
    }


    /**
     * Get the next achievement object according to the analysis type
     */
    public final AchieveModel getNextAchievement(int type) {
        // Returns the first goal of that type that is still unfinished. Example: progresses 1, 1,
        // 0.4, 0 return the goal at index 2. When every goal is finished it returns the last one.
        // Types other than 1 to 3 throw.
        List<AchieveModel> models;
        switch (type) {
            case 1:
                models = stepAchievements;
                break;
            case 2:
                models = dayAchievements;
                break;
            case 3:
                models = distanceAchievements;
                break;
            default:
                throw new IllegalStateException("Unexpected value: " + type);
        }

        //If the first achievement is not completed, return to the first achievement
        if (models.get(0).progress != 1){
            return models.get(0);
        }
        //All achievements are completed, return the last
        if (isLevelComplete(type)){
            return models.get(models.size() -1);
        }

        // Because the list is sorted by target and progress only grows with the target, the first
        // unfinished goal comes right after a finished one.
        for (int i =1; i< models.size();i++){
            if (models.get(i).progress != 1 && models.get(i -1).progress == 1){
                return models.get(i);
            }
        }
        // Reached only if no unfinished goal follows a finished one.
        return models.get(0);
    }

    /**
     * Judging by type that the current achievement level is completed.
     */
    public final boolean isLevelComplete(int type) {
        // Only the goal with the highest target is checked, because the list is sorted by
        // ascending targetValue.
        List<AchieveModel> models;
        switch (type) {
            case 1:
                models = stepAchievements;
                break;
            case 2:
                models = dayAchievements;
                break;
            case 3:
                models = distanceAchievements;
                break;
            default:
                throw new IllegalStateException("Unexpected value: " + type);
        }
        AchieveModel model = models.get(models.size() - 1);
        return model.progress == 1;
    }

    @Override
    public void onClick(View v) {
        // For the grade layout, a loaded cached interstitial is shown first through LoadingDialog.
        // The step grade screen waits in pendingIntent; without a loaded ad it opens at once.
        if (v == gradeLayout) {
            Object ad = LoadingDialog.cachedAd;
            // The cached ad is stored as a plain Object and cast to InterstitialAd here.
            if (ad != null && ((InterstitialAd) ad).isLoaded()) {
                Intent go_loadingAct = new Intent();
                go_loadingAct.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                go_loadingAct.setClass(MainActivity.sInstance, LoadingDialog.class);
                LoadingDialog.launchIntent(MainActivity.sInstance, go_loadingAct);
                LoadingDialog.pendingIntent = new Intent(MainActivity.sInstance, StepGradeActivity.class);
            } else {
                StepGradeActivity.launch(getContext());
            }
        } else {
            // Each card and its badge send the same type text to the details screen. A view with
            // any other id opens it with no type extra.
            Intent intent = new Intent(getContext(), AchieveDetailsActivity.class);
            switch (v.getId()) {
                case R.id.steps_for_day_achievement:
                    intent.putExtra("type", "Steps for Day");
                    break;
                case R.id.active_days_achievement:
                    intent.putExtra("type", "Active Days");
                    break;
                case R.id.distance_travelled_achievement:
                    intent.putExtra("type", "Longest Distance");
                    break;
                case R.id.steps_for_day_badge:
                    intent.putExtra("type", "Steps for Day");

                    break;
                case R.id.active_days_badge:
                    intent.putExtra("type", "Active Days");
                    break;
                case R.id.distance_travelled_badge:
                    intent.putExtra("type", "Longest Distance");
                    break;
            }
            startActivity(intent);
        }
    }

    @Override
    public void onDestroy() {
        // Releases the ad helper before the fragment itself is torn down and sets it to null, so a
        // second call does nothing.
        if (adUtil != null) {
            adUtil.destroy ();
            adUtil = null;
        }
        super.onDestroy ();
    }
}
