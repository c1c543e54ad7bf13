/*
 * Checks PlanRepository's rows of daily plans, where the formatted date acts as the row's key. Two
 * plans saved for today collapse into one row, and a plan for another date stays separate.
 * getTodayPlan returns the values of the latest save for today.
 */
package app.common.util;

import static org.junit.Assert.assertEquals;

import health.step.walk.model.TodayPlanModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlanRepositoryTest {

    @Before
    public void freshDatabase() {
        // Both singletons are reset, so the repository is built over a new database.
        DatabaseManager.instance = null;
        PlanRepository.instance = null;
    }

    /** The plan page saves under the date it formats; a later save of that date replaces the row. */
    @Test
    public void savingTheSameDateReplacesItsRow() {
        PlanRepository plans = PlanRepository.getInstance();
        // A different date string gives a second row that getTodayPlan must not return.
        plans.savePlan(new TodayPlanModel("another day", 4, 0L, 12000, 2000, 500f));
        plans.savePlan(new TodayPlanModel(DateFormatter.formatNow(), 1, 60000L, 3000, 400, 120.5f));
        plans.savePlan(new TodayPlanModel(DateFormatter.formatNow(), 2, 90000L, 5000, 800, 200.5f));
        // Three saves but two rows, because the two saves for today share a key.
        assertEquals(2, plans.getAllPlans().size());
        TodayPlanModel today = plans.getTodayPlan();
        // Every field comes from the later of the two saves for today.
        assertEquals(2, today.getFinishPlan());
        assertEquals(90000L, today.getWorkoutMin());
        assertEquals(5000, today.getStep());
        assertEquals(800, today.getWater());
        assertEquals(200.5f, today.getCalory(), 0f);
    }
}
