/*
 * Shows the list of achievements for one category, whose title arrives as the "type" intent extra,
 * together with how far the user has got toward each one. On creation, groupAchievements splits
 * the shared AchieveManager.achieveModels map into per-type lists sorted by target.
 * computeProgress then fills each model's progress from today's steps, the longest run of
 * consecutive recorded days and a running sum over all records. setupAdapter picks the list
 * matching the title and binds it to the RecyclerView, and that order matters because each step
 * reads what the previous one filled.
 */
package health.step.walk.activity;

import app.common.util.AchieveManager;
import app.common.util.DateFormatter;
import app.sport.db.SportDetailRecord;
import app.step.detector.StepDataManager;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.audience.base.BaseActivity;

import health.step.walk.MainActivity;
import health.step.walk.R;
import health.step.walk.adapter.AchieveAdapter;
import health.step.walk.model.AchieveModel;
import health.step.walk.model.TodaySportList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class AchieveDetailsActivity extends BaseActivity {
    public TextView titleView;
    public RecyclerView recyclerView;
    public AchieveAdapter adapter;
    /**
     * The lists receive the same model objects held by AchieveManager, so the progress written
     * here lands on those shared objects.
     */
    public ArrayList<AchieveModel> stepAchievements = new ArrayList<>();
    public ArrayList<AchieveModel> activeDayAchievements = new ArrayList<>();
    public ArrayList<AchieveModel> distanceAchievements = new ArrayList<>();
    public ArrayList<AchieveModel> otherAchievements = new ArrayList<>();
    public String type;
    public int todaySteps = 0; // 今日步数
    /**
     * Starts at 1, so even with no records the active-day streak counts as one day.
     */
    public int longestStreak = 1;
    public int distanceSum = 0;

    /**
     * Resets all three totals first so a repeated call does not add onto earlier results.
     */
    public final void computeProgress() {
        todaySteps = 0;
        longestStreak = 1;
        distanceSum = 0;

        // Record ids are treated as times in seconds: the current time is divided by 1000 here and
        // each id is multiplied by 1000 below.
        List<SportDetailRecord> all = StepDataManager.getInstance().getRecordsUpTo(DateFormatter.currentMillis() / 1000);

        TodaySportList todaySportList = StepDataManager.getInstance().getDaySummary("100000", DateFormatter.currentMillis() / 1000);
        if (todaySportList != null) {
            todaySteps = todaySportList.step;
        }

        int continuousDay = 1;
        // The loop below adds every later record's distance; the first one is counted here.
        if (!all.isEmpty()) distanceSum = all.get(0).sportType;
        // 计算连续天数
        for (int i = 1; i < all.size(); i++) {
            SportDetailRecord record = all.get(i);
            long dayMillis = record.id * 1000L;
            long previousDayMillis = 1000L * all.get(i - 1).id;
            // A pair one day apart extends the current run, and any other gap ends it; for ids on
            // days 1, 2, 3, 5 the run reaches 3, then resets to 1 at day 5.
            if (DateFormatter.daysBetween(dayMillis, previousDayMillis) == 1) {
                continuousDay++;
            } else {
                if (continuousDay >= longestStreak) {
                    longestStreak = continuousDay;
                }
                continuousDay = 1;
            }
            distanceSum += record.sportType;
        }

        // The last run is never closed inside the loop, so it is checked here; otherwise a streak
        // running up to the newest record would be missed.
        if (continuousDay >= longestStreak) {
            longestStreak = continuousDay;
        }

        // 设置当前进度
        for (int i = 0; i < stepAchievements.size(); i++) {
            AchieveModel model = stepAchievements.get(i);
            if (model.targetValue <= todaySteps) {
                model.progress = 1.0f;
            } else {
                // Partial progress is the plain ratio, for example 4000 steps against a 10000
                // target gives 0.4; reaching or passing the target caps it at 1.0.
                model.progress = (float) (todaySteps * 1D / model.targetValue);
            }
            // Only step achievements record currentValue; the day and distance models get progress
            // alone, and otherAchievements are left untouched.
            model.currentValue = todaySteps;
        }

        for (int i = 0; i < activeDayAchievements.size(); i++) {
            AchieveModel model = activeDayAchievements.get(i);
            if (model.targetValue <= longestStreak) {
                model.progress = 1.0f;
            } else {
                model.progress = (float) (longestStreak * 1D / model.targetValue);
            }
        }

        for (int i = 0; i < distanceAchievements.size(); i++) {
            AchieveModel model = distanceAchievements.get(i);

            if (model.targetValue <= distanceSum) {
                model.progress = 1.0f;
            } else {
                model.progress = (float) (distanceSum * 1D / model.targetValue);
            }
        }
    }

    private void onBackClick(View view) {
        finish();
    }

    public final void setupAdapter(){
        // The title text chooses both the list and the adapter mode number 1 to 3.
        switch (type) {
            case "Steps for Day":
                adapter = new AchieveAdapter(stepAchievements,1);
                break;
            case "Active Days":
                adapter = new AchieveAdapter(activeDayAchievements,2);
                break;
            case "Longest Distance":
                adapter = new AchieveAdapter(distanceAchievements,3);
                break;
        }
        adapter.setClickListener( achieve -> {
            // The detail dialog is started from MainActivity.sInstance rather than this screen, so
            // its result goes to that activity.
            AchieveItemActivity.start(MainActivity.sInstance,achieve);
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    /**
     * Appends without clearing the lists, so it is called once per creation.
     */
    public final void groupAchievements() {
        for (Map.Entry<Integer, AchieveModel> entry : AchieveManager.achieveModels.entrySet()) {
            AchieveModel model = entry.getValue();
            if (model.type == 1){
                stepAchievements.add(model);
            }else if(model.type == 2){
                activeDayAchievements.add(model);
            }else if(model.type == 3){
                distanceAchievements.add(model);
            }else if(model.type == 4){
                otherAchievements.add(model);
            }
        }
        Comparator<AchieveModel> comparator = new Comparator<AchieveModel>() {
            @Override
            public int compare(AchieveModel o1, AchieveModel o2) {
                // Sorts ascending by targetValue, so each list runs from the easiest achievement
                // to the hardest.
                return o1.targetValue - o2.targetValue;
            }
        };

        Collections.sort(stepAchievements, comparator);
        Collections.sort(activeDayAchievements, comparator);
        Collections.sort(distanceAchievements, comparator);
        Collections.sort(otherAchievements, comparator);
    }

    @Override
    public void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_achievement_details);

        titleView = findViewById(R.id.top_bar_title);
        titleView.setOnClickListener(this::onBackClick);
        recyclerView = findViewById(R.id.achieve_list);

        type = getIntent().getStringExtra("type");
        titleView.setText(type);

        groupAchievements();
        computeProgress();
        setupAdapter();
    }
}
