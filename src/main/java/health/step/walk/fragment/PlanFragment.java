/*
 * Shows today's progress toward four goals (workout time, water, steps and calories), each with a
 * progress bar, text and done icon, plus a rating from 0 to 4. lazyLoad binds views and calls
 * loadTodayPlan, which reads goals from preferences, sums today's water records, loads today's
 * step summary, derives the time goal from the selected plan and restores stored workout time.
 * updateSportData, updateWorkoutTime and updateWater each add 25 to completedGoals the first time
 * their goal reaches 100 percent, refresh the rating and save a TodayPlanModel through
 * PlanRepository.
 */
package health.step.walk.fragment;

import app.common.util.FitnessMath;
import app.common.util.PlanRepository;
import app.common.util.PreferenceHelper;
import app.common.util.DatabaseManager;
import app.common.util.SubscribeRouter;
import app.common.util.SportDataLoader;
import app.common.util.LocalRecordStore;
import app.common.util.DateFormatter;
import app.sport.db.SportGroup;
import app.sport.db.AlarmClockItem;
import app.step.detector.StepDataManager;

import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import health.step.walk.MainActivity;
import health.step.walk.WalkApplication;
import health.step.walk.activity.workout.DaySportListActivity;
import health.step.walk.common.ViewPagerFragment;
import health.step.walk.greendao.SportItemBaseRecord;
import health.step.walk.model.TodayPlanModel;
import health.step.walk.model.TodaySportList;

import java.text.DecimalFormat;
import java.util.List;

public class PlanFragment extends ViewPagerFragment implements View.OnClickListener {

    /**
     * Last step total shown in the text; updateSportData only moves it upward.
     */
    public int stepCount = 0;
    public int calorieCount = 0;
    /**
     * Grows by 25 per reached goal; divided by 25 it gives the rating, at most 4.
     */
    public int completedGoals = 0;
    /**
     * Workout time in milliseconds, restored from the stored plan and grown by updateWorkoutTime.
     */
    public long workoutMillis = 0;

    public TextView ratingText;
    public TextView waterText, stepText, calorieText, timeText;
    public ImageView timeDoneIcon, waterDoneIcon, stepDoneIcon, calorieDoneIcon;
    public ProgressBar timeProgress, waterProgress, stepProgress, calorieProgress;
    public RatingBar ratingBar;
    /**
     * Derived in loadTodayPlan from the selected plan's items.
     */
    public int timeGoal;
    public int calorieGoal;
    public int waterGoal;
    /**
     * loadTodayPlan adds each water record's status to it, and updateWater replaces it with any
     * non-zero value.
     */
    public int waterIntake;
    public int stepGoal;

    public List<SportGroup> planItems;
    public SportGroup currentPlan;
    /**
     * Each flag turns true once and is never reset here, so each goal adds to completedGoals at
     * most once per fragment instance.
     */
    public boolean timeGoalReached = false;
    public boolean waterGoalReached = false;
    public boolean stepGoalReached = false;
    public boolean calorieGoalReached = false;

    @Override
    public int getLayoutId() {
        return 2131492993;
    }

    /**
     * Views must be bound before loadTodayPlan, since updateWorkoutTime at its end writes to
     * timeText and the progress bars without null checks.
     */
    @Override
    public void lazyLoad() {
        ratingBar = findView(2131297076);
        timeProgress = findView(2131296710);
        stepProgress = findView(2131297394);
        waterProgress = findView(2131297401);
        calorieProgress = findView(2131296497);
        ratingText = findView(2131297097);
        timeText = findView(2131296711);
        stepText = findView(2131297395);
        waterText = findView(2131297402);
        calorieText = findView(2131296498);
        timeDoneIcon = findView(2131296696);
        stepDoneIcon = findView(2131297393);
        waterDoneIcon = findView(2131297417);
        calorieDoneIcon = findView(2131296492);

        // click listeners
        findView(2131296713).setOnClickListener(this);
        findView(2131297398).setOnClickListener(this);
        findView(2131297404).setOnClickListener(this);

        // Defaults to 3000 when no preference is stored.
        waterGoal = PreferenceHelper.getInstance().getInt("key_plan_drink_water", 3000);

        loadTodayPlan();

        PlanRepository.getInstance().getAllPlans();

        // prompt users without a subscription to subscribe
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                boolean isFirstLaunch = PreferenceHelper.getInstance().getBoolean("shouldSubscribe", false);
                if (!WalkApplication.getInstance().isSubscribed() && isFirstLaunch) {
                    SubscribeRouter.startSubscribeActivity(getActivity(), 0);
                }
            }
        }, 500);
    }

    /**
     * Falls back to the SportDataLoader groups when nothing is saved locally.
     */
    public final void loadTodayPlan() {
        // load local saved sport items
        planItems = LocalRecordStore.loadSportItems();
        if (planItems == null || planItems.size() == 0) {
            planItems = SportDataLoader.getInstance().loadGroups();
        }

        stepGoal = PreferenceHelper.getInstance().getInt("key_action_step", 5000);
        // Plan index 0, 1 or 2 sets a calorie goal of 2200, 2500 or 2000; any other value leaves
        // calorieGoal as it was.
        switch (PreferenceHelper.getInstance().getInt("key_action_plan", 0)) {
            case 0:
                calorieGoal = 2200;
                break;
            case 1:
                calorieGoal = 2500;
                break;
            case 2:
                calorieGoal = 2000;
                break;
        }

        List<AlarmClockItem> waterList = DatabaseManager.getInstance().getTodayDrinkWater();
        for (AlarmClockItem alarmClockItem : waterList) {
            waterIntake += alarmClockItem.getStatus();
        }

        // calory is divided by 1000 for the calorie count, so 350000 gives 350.
        TodaySportList sportList = StepDataManager.getInstance().getDaySummary("100000", DateFormatter.addDayOffset(DateFormatter.currentMillis(), 0) / 1000);
        if (sportList != null && sportList.step >= 0) {
            stepCount = sportList.step;
            calorieCount = sportList.calory / 1000;
            updateSportData(sportList.step, sportList.distance, sportList.calory, sportList.sportTime);
        }

        int index = PreferenceHelper.getInstance().getInt("key_action_plan", 0);
        // The same key_action_plan preference picks the plan from planItems by position.
        currentPlan = planItems.get(index);
        long totalTime = 0;
        for (int i = 0; i < currentPlan.items.size(); i++) {
            SportItemBaseRecord record = currentPlan.items.get(i);
            // Type 1 items count 5 units per repetition and others add their stored time. With 20
            // repetitions plus an item of 60, totalTime is 160, and timeGoal = 160 / 60 * 3 = 2 *
            // 3 = 6 through integer division.
            if (record.getSportType() == 1) {
                totalTime += 5L * record.getSportCount();
            } else {
                totalTime += record.getSportTime();
            }
            timeGoal = (int) (totalTime / 60) * 3;
        }

        TodayPlanModel todayPlanModel = PlanRepository.getInstance().getTodayPlan();
        if (todayPlanModel == null) {
            workoutMillis = 0;
        } else {
            workoutMillis = todayPlanModel.getWorkoutMin();
        }
        // Passing 0 adds no time and no calories but draws the time and calorie rows from the
        // restored workoutMillis.
        updateWorkoutTime(0);
    }

    /**
     * Caps the rating at 4 and does nothing before the rating bar is bound.
     */
    public void updateRating(int rating) {
        if (rating > 4) {
            rating = 4;
        }
        if (ratingBar == null) {
            return;
        }
        ratingText.setText(rating + "/4");
        ratingBar.setRating(rating);
    }

    /**
     * Skips all work until the view exists. Calories combine calory / 1000 with 40 kcal per
     * workout minute: calory 200000 plus 900000 ms gives 200 + 600 = 800.
     */
    public void updateSportData(int steps, int distance, int calory, long sportTime) {

        if (!isViewCreated) {
            return;
        }

        // Only a total at least as high as the last one updates the step text, but the progress
        // below always uses steps.
        if (stepCount <= steps && stepText != null) {
            stepCount = steps;
            stepText.setText(steps + " / " + stepGoal);
        }

        if (calorieText != null) {
            TodayPlanModel todayPlanModel = PlanRepository.getInstance().getTodayPlan();
            // Loads stored workout time only while none is held yet.
            workoutMillis = workoutMillis == 0 ? (todayPlanModel == null ? 0 : todayPlanModel.getWorkoutMin()) : workoutMillis;
            calorieCount = (int) (calory / 1000 + workoutMillis * 1.0 / 60000.0 * 40.0);
            calorieText.setText(FitnessMath.formatDistance(calorieCount, false) + " / " + calorieGoal + " kcal");
        }

        // Percent of goal: 2500 of 5000 steps gives 50.
        int stepProgressValue = (int) (steps * 100.0F / stepGoal);
        int currentCalorieProgress = (int) (calorieCount * 100.0F / calorieGoal);

        if (stepProgressValue >= 100 && !stepGoalReached) {
            stepGoalReached = true;
            completedGoals += 25;
            if (stepDoneIcon != null) {
                stepDoneIcon.setImageDrawable(getResources().getDrawable(2131624164));
            }
            updateRating(completedGoals / 25);
        }
        if (currentCalorieProgress >= 100 && !calorieGoalReached) {
            calorieGoalReached = true;
            if (calorieDoneIcon != null) {
                calorieDoneIcon.setImageDrawable(getResources().getDrawable(2131624164));
            }
            completedGoals += 25;
            updateRating(completedGoals / 25);
        }
        if (stepProgress != null) {
            // Values of 1 or below are drawn as 1.
            stepProgress.setProgress(stepProgressValue <= 1 ? 1 : stepProgressValue);
        }
        if (calorieProgress != null) {
            calorieProgress.setProgress(currentCalorieProgress <= 1 ? 1 : currentCalorieProgress);
        }

        // Saves the day's snapshot after every update, with the rating as completedGoals / 25.
        PlanRepository.getInstance().savePlan(new TodayPlanModel(DateFormatter.formatNow(), completedGoals / 25, workoutMillis, steps, waterIntake, calorieCount));
    }

    /**
     * Adds millis to the running workout time and redraws the time and calorie rows. Unlike
     * updateSportData, it assumes the views are bound.
     */
    public void updateWorkoutTime(long millis) {
        workoutMillis += millis;
        // Going from 90000 to 120000 ms: the new total gives 80, the old one (int) 60, so 20 is
        // added to calorieCount.
        double min = workoutMillis * 1.0 / 60000.0;
        // Each call adds 40 kcal per minute of the added millis only.
        calorieCount += (int) (min * 40.0) - (int) ((workoutMillis - millis) * 1.0 / 60000.0 * 40.0);
        DecimalFormat df = new DecimalFormat("0.00");
        timeText.setText(df.format(min) + " / " + timeGoal + getString(2131820939));
        // Three minutes of a 6-minute goal gives 50.
        int timeProgressValue = (int) (min * 100 / timeGoal);
        if (timeProgressValue >= 100 && !timeGoalReached) {
            timeGoalReached = true;
            timeDoneIcon.setImageDrawable(getResources().getDrawable(2131624164));
            completedGoals += 25;
            updateRating(completedGoals / 25);
        }
        timeProgress.setProgress(timeProgressValue <= 1 ? 1 : timeProgressValue);

        int currentCalorieProgress = (int) (calorieCount * 100f / calorieGoal);
        if (currentCalorieProgress >= 100 && !calorieGoalReached) {
            calorieGoalReached = true;
            calorieDoneIcon.setImageDrawable(getResources().getDrawable(2131624164));
            completedGoals += 25;
            updateRating(completedGoals / 25);
        }
        if (calorieText != null) {
            PlanRepository.getInstance().getTodayPlan();
            calorieText.setText(FitnessMath.formatDistance(calorieCount, false) + " / " + calorieGoal + " kcal");
        }
        calorieProgress.setProgress(currentCalorieProgress <= 1 ? 1 : currentCalorieProgress);


        PlanRepository.getInstance().savePlan(new TodayPlanModel(DateFormatter.formatNow(), completedGoals / 25, workoutMillis, stepCount, waterIntake, calorieCount));
    }

    /**
     * A value of 0 keeps the current total and only redraws.
     */
    public void updateWater(int value) {
        if (!isViewCreated) {
            return;
        }

        if (value != 0) {
            waterIntake = value;
        }
        if (stepText != null) {
            waterText.setText(waterIntake + " / " + waterGoal + " ml");
        }
        // 1500 of a 3000 goal gives 50.
        int progress = (int) (waterIntake * 100f / waterGoal);
        if (progress >= 100 && !waterGoalReached) {
            waterDoneIcon.setImageDrawable(getResources().getDrawable(2131624164));
            waterGoalReached = true;
            completedGoals += 25;
            updateRating(completedGoals / 25);
        }
        waterProgress.setProgress(progress <= 1 ? 1 : progress);

        PlanRepository.getInstance().savePlan(new TodayPlanModel(DateFormatter.formatNow(), completedGoals / 25, workoutMillis, stepCount, waterIntake, calorieCount));
    }


    /**
     * Returns while MainActivity.sInstance is null, since two of the three targets switch its
     * tabs. Opening the plan's workout list needs a subscription; without one, the subscribe
     * screen opens instead.
     */
    @Override
    public void onClick(View v) {
        if (MainActivity.sInstance == null) {
            return;
        }
        switch (v.getId()) {
            case 2131296713:
                if (!WalkApplication.getInstance().isSubscribed()) {
                    SubscribeRouter.startSubscribeActivity(getActivity(), 0);
                    return;
                }
                // Passes the plan chosen in loadTodayPlan, so loadTodayPlan must have run before
                // this click.
                DaySportListActivity.launch(getContext(), currentPlan.id
                        , currentPlan.name
                        , currentPlan.remark
                        , currentPlan.color
                        , currentPlan.items, 2, 0f);
                break;
            case 2131297398:
                MainActivity.sInstance.selectTab(1);
                break;
            case 2131297404:
                MainActivity.sInstance.selectTab(2);
                break;
        }
    }

}
