/*
 * Robolectric tests of RunMainFragment's today panel: setUp stores a 10000-step goal and today's
 * record, then hosts the fragment, and each test pushes the same totals through updateSteps before
 * reading the texts, progress and unit label.
 */
package health.step.walk.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.common.util.PreferenceHelper;
import health.step.walk.activity.AchievementActivity;
import health.step.walk.model.DistanceChangeEvent;

@RunWith(RobolectricTestRunner.class)
public class RunMainFragmentTest {
    private RunMainFragment run;
    private FragmentActivity activity;

    @Rule
    public final StepDataPastStop pastStop = new StepDataPastStop();

    @Before
    public void setUp() {
        PreferenceHelper.getInstance().putInt("key_action_step", 10000);
        // The values are 2500 steps, 1800 m, 90000 calories and 3723000 ms, the same ones each
        // test then passes to updateSteps.
        StepDataPastStop.saveDay(0, 2500, 1800, 90000, 3723000);
        run = new RunMainFragment();
        activity = StepDataPastStop.host(run);
    }

    /** MainActivity hands today's totals on through updateSteps. */
    @Test
    public void todaysTotalsGoalAndNextAchievement() {
        run.updateSteps(2500, 1800, 90000, 3723000);
        assertEquals("2500", run.stepCountText.getText().toString());
        // Meters are shown over 1000, so 1800 gives 1.80; calories show the same way, with 90000
        // giving 90.00.
        assertEquals("1.80", run.distanceText.getText().toString());
        assertEquals("km", run.unitLabel.getText().toString());
        assertEquals("90.00", run.calorieText.getText().toString());
        assertEquals("Goal: 10000 steps", run.actionText.getText().toString());
        assertEquals("Next: 3,000 Steps", run.achievementTitle.getText().toString());
        // Remaining is the next milestone less today's steps: 3000 − 2500 = 500. The bar shows
        // 2500 / 3000 = 83.3%, cut to 83.
        assertEquals("500", run.remainingText.getText().toString());
        assertEquals(83, run.progressBar.getProgress());

        run.achievementLayout.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AchievementActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void distanceFollowsTheUnitOnDistanceChangeEvent() {
        run.updateSteps(2500, 1800, 90000, 3723000);
        PreferenceHelper.getInstance().putInt("key_distance_unit_type", 1);
        EventBus.getDefault().post(new DistanceChangeEvent());
        // Unit type 1 turns 1.80 km into miles: 1.8 / 1.609 ≈ 1.119, shown as 1.12.
        assertEquals("1.12", run.distanceText.getText().toString());
        assertEquals("miles", run.unitLabel.getText().toString());
        // Setting 0 again and posting once more checks that the event redraws back to km, not only
        // one way.
        PreferenceHelper.getInstance().putInt("key_distance_unit_type", 0);
        EventBus.getDefault().post(new DistanceChangeEvent());
        assertEquals("1.80", run.distanceText.getText().toString());
        assertEquals("km", run.unitLabel.getText().toString());
    }
}
