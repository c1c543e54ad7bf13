/*
 * Checks that the lifetime step total sets the walking level shown on the grade screen, and that
 * the level-up announcement appears only once. The announced level is stored in preferences, so a
 * second grade screen built from the same intent starts nothing. The rate-dialog flag is static
 * and is reset before each test.
 */
package health.step.walk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.common.util.AchieveManager;
import app.common.util.PreferenceHelper;
import health.step.walk.fragment.AchievementFragment;
import health.step.walk.fragment.StepDataPastStop;

@RunWith(RobolectricTestRunner.class)
public class StepGradeActivityTest {

    @Rule
    public final StepDataPastStop pastStop = new StepDataPastStop();

    @Before
    public void setUp() {
        // This static flag survives between tests.
        StepGradeShowAchieveActivity.pendingRateDialog = false;
    }

    @Test
    public void lifetimeTotalGivesTheLevelAnnouncedOnce() {
        // Three saved days of 10000 steps give a lifetime total of 30000.
        for (int day = 0; day < 3; day++) StepDataPastStop.saveDay(day, 10000, 0, 0, 0);
        AchievementActivity achievements = Robolectric.buildActivity(AchievementActivity.class).setup().get();
        ((AchievementFragment) achievements.getSupportFragmentManager().getFragments().get(0)).gradeLayout.performClick();
        Intent launch = shadowOf(achievements).getNextStartedActivity();
        assertEquals(StepGradeActivity.class.getName(), launch.getComponent().getClassName());

        StepGradeActivity grade = Robolectric.buildActivity(StepGradeActivity.class, launch).setup().get();
        // A non-zero height shows the level view is actually laid out.
        assertEquals(3, grade.levelView.getLevel());
        assertTrue(grade.levelView.getHeight() > 0);
        assertEquals(grade.getString(AchieveManager.achieveModels.get(26).name), grade.nameView.getText().toString());
        // The step label ends with the total, 30000.
        assertTrue(grade.stepsView.getText().toString().endsWith("30000"));
        Intent announce = shadowOf(grade).getNextStartedActivity();
        assertEquals(3, announce.getIntExtra("level", 0));
        // Showing the announcement saves its level, which is read with a default of 1.
        assertEquals(3, PreferenceHelper.getInstance().getInt("has_show_walk_level", 1));

        StepGradeShowAchieveActivity show = Robolectric.buildActivity(StepGradeShowAchieveActivity.class, announce).setup().get();
        assertEquals("You reached level S3!", show.levelText.getText().toString());
        show.closeButton.performClick();
        assertTrue(show.isFinishing());
        // Closing the announcement leaves a rate dialog pending.
        assertTrue(StepGradeShowAchieveActivity.pendingRateDialog);

        // With level 3 already stored, the same launch intent starts no announcement.
        StepGradeActivity again = Robolectric.buildActivity(StepGradeActivity.class, launch).setup().get();
        assertNull(shadowOf(again).getNextStartedActivity());
    }
}
