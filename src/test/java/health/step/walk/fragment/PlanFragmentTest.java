/*
 * Robolectric tests of PlanFragment's totals: each test saves today's record through the
 * StepDataPastStop rule, hosts a new fragment, and reads its step, calorie and rating texts;
 * stored calories show divided by 1000, so 2300000 gives 2300.00.
 */
package health.step.walk.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.common.util.DateFormatter;
import app.common.util.PlanRepository;
import app.common.util.PreferenceHelper;
import app.common.util.SubscribeRouter;
import health.step.walk.model.TodayPlanModel;

@RunWith(RobolectricTestRunner.class)
public class PlanFragmentTest {

    @Rule
    public final StepDataPastStop pastStop = new StepDataPastStop();

    @Test
    public void reachedGoalsRateThePlanAndTheCardOpensSubscriptionForAFreeUser() {
        PreferenceHelper.getInstance().putInt("key_action_step", 5000);
        StepDataPastStop.saveDay(0, 6000, 4000, 2300000, 0);
        PlanFragment plan = new PlanFragment();
        FragmentActivity activity = StepDataPastStop.host(plan);
        assertEquals("6000 / 5000", plan.stepText.getText().toString());
        assertEquals("2300.00 / 2200 kcal", plan.calorieText.getText().toString());
        // Two of four here: the step text (6000 over 5000) and the calorie text (2300 over 2200)
        // both pass their targets.
        assertEquals("2/4", plan.ratingText.getText().toString());

        // The rule sets subscription status 1 before each test; that is the free-user state this
        // click is checked under.
        plan.findView(2131296713).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SubscribeRouter.createSubscribeIntent(activity).getComponent(), next.getComponent());
    }

    /** Workout time saved earlier today counts 40 kcal a minute once, and a new workout adds its own minutes. */
    @Test
    public void savedWorkoutTimeCountsOnce() {
        StepDataPastStop.saveDay(0, 6000, 4000, 2300000, 0);
        // Today's plan already holds 90000 ms of workout, which is 1.5 minutes at 40 kcal a
        // minute, so 60 kcal joins the saved 2300.
        PlanRepository.getInstance().savePlan(new TodayPlanModel(DateFormatter.formatNow(), 0, 90000, 0, 0, 0));
        PlanFragment plan = new PlanFragment();
        StepDataPastStop.host(plan);
        assertEquals("2360.00 / 2200 kcal", plan.calorieText.getText().toString());
        // One more minute makes 2.5 minutes in all, or 100 kcal: 2300 + 100 = 2400, so the saved
        // 90000 ms is not counted twice.
        plan.updateWorkoutTime(60000);
        assertEquals("2400.00 / 2200 kcal", plan.calorieText.getText().toString());
    }
}
