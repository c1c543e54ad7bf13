/*
 * Robolectric tests of the BMI page, the second tab of RecordFragment: the BMI shown, a new weight
 * record, the unit switch and the grade table. setUp stores 70 kg and 175 cm, hosts RecordFragment
 * through the rule's helper and selects tab 1 to reach the HealthFragment instance. Tests then
 * click through the record dialog, post a BmiChangeEvent, or open BmiGradeActivity with set
 * preferences and check which grade row is highlighted.
 */
package health.step.walk.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import com.github.mikephil.charting.data.Entry;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import app.common.util.FitnessMath;
import app.common.util.PreferenceHelper;
import app.ui.dialog.CustomAlertDialog;
import health.step.walk.R;
import health.step.walk.activity.BmiGradeActivity;
import health.step.walk.model.BmiChangeEvent;

@RunWith(RobolectricTestRunner.class)
public class HealthFragmentTest {
    private FragmentActivity activity;
    private HealthFragment health;

    @Rule
    public final StepDataPastStop pastStop = new StepDataPastStop();

    @Before
    public void setUp() {
        PreferenceHelper.getInstance().putFloat("key_now_weight", 70f);
        PreferenceHelper.getInstance().putFloat("key_now_height", 175f);
        activity = StepDataPastStop.host(new RecordFragment());
        RecordFragment record = (RecordFragment) activity.getSupportFragmentManager().getFragments().get(0);
        // The second tab is selected before fragments.get(1) is read, as a user would open the
        // page.
        record.tabLayout.getTabAt(1).select();
        health = (HealthFragment) record.fragments.get(1);
    }

    @Test
    public void weightRecordMovesTheBmiShownAndGradeOpensTheTable() {
        // 70 kg over 1.75 m squared is 22.86, shown to one decimal as 22.9.
        assertEquals("22.9", health.bmiValue.getText().toString());
        // The chart starts with no weight entries.
        assertEquals(0, health.weightEntries.size());

        health.updateButton.performClick();
        CustomAlertDialog dialog = (CustomAlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.step_weight_kg_edit)).setText("80");
        ((EditText) dialog.findViewById(R.id.step_height_cm_edit)).setText("200");
        // 80 kg at 200 cm gives 80 / 4 = 20, the BMI the last chart entry must hold.
        dialog.positiveButton.performClick();
        List<Entry> bmi = health.weightEntries;
        assertEquals(20f, bmi.get(bmi.size() - 1).getY(), 0.001f);
        // The indicator's bar is the screen width less 70 dp; BMI 20 is expected to sit at exactly
        // half that width.
        int width = activity.getResources().getDisplayMetrics().widthPixels - FitnessMath.dpToPx(70);
        assertEquals(width / 2, ((RelativeLayout.LayoutParams) health.indicatorView.getLayoutParams()).leftMargin);

        health.bmiGradeButton.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BmiGradeActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void imperialUnitsOnBmiChangeAndTheGradeBands() {
        PreferenceHelper.getInstance().putInt("key_util_type", 1);
        // Unit type 1 is imperial; the event makes the page redraw its height and weight with the
        // new unit.
        EventBus.getDefault().post(new BmiChangeEvent());
        // 175 cm is 68.9 in, which is 5 ft 8.9 in.
        assertEquals("5FT8.9IN", health.heightText.getText().toString());
        // 70 kg is 154.32 lb, shown as 154.3.
        assertEquals("154.3LB", health.weightText.getText().toString());

        // At 100 cm the height is 1 m, so each BMI equals the weight in kg.
        PreferenceHelper.getInstance().putFloat("key_now_height", 100f);
        float[] weights = {18.4f, 18.5f, 24.9f, 25f};
        // The band edges: under below 18.5, normal from 18.5 through 24.9, over from 25.
        int[] marked = {R.id.bmi_grade_under, R.id.bmi_grade_normal, R.id.bmi_grade_normal, R.id.bmi_grade_over};
        for (int i = 0; i < weights.length; i++) {
            PreferenceHelper.getInstance().putFloat("key_now_weight", weights[i]);
            Activity grade = Robolectric.buildActivity(BmiGradeActivity.class).setup().get();
            for (int row : new int[]{R.id.bmi_grade_under, R.id.bmi_grade_normal, R.id.bmi_grade_over}) {
                // Only the marked row has a background; the message names the weight and row when
                // a case fails.
                assertEquals(weights[i] + " " + row, row == marked[i], grade.findViewById(row).getBackground() != null);
            }
        }
    }
}
