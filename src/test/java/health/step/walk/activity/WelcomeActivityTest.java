/*
 * Steps through the onboarding pager under both values of the sub_open weighting and checks what
 * each page stores in preferences. It also checks the pager's BMI labels, unit conversions and
 * reminder time rule. Tests set AppConfig.sub_open before building the activity, since the page
 * count depends on it. restoreConfig puts the original value back afterwards. Pages are addressed
 * by index in welcome.pages.
 */
package health.step.walk.activity;

import health.step.walk.StepManagerStop;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.common.util.PreferenceHelper;
import health.step.walk.MainActivity;
import health.step.walk.R;
import health.step.walk.statistics.utils.AppConfig;

/**
 * Onboarding from behind its WelcomeActivity:800 stop: AppConfig.sub_open is set to a two-part
 * weighting, "0,1" for the long path and "1,0" for the short one.
 */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {
    /**
     * Captured when the test instance is created, so restoreConfig can undo any change a test
     * makes.
     */
    private final String subOpen = AppConfig.sub_open;
    private final PreferenceHelper prefs = PreferenceHelper.getInstance();

    @After
    public void restoreConfig() {
        AppConfig.sub_open = subOpen;
    }

    /**
     * Clicks a view looked up inside one pager page, so equal ids on different pages do not clash.
     */
    private static void click(WelcomeActivity welcome, int page, int id) {
        welcome.pages.get(page).findViewById(id).performClick();
    }

    private static int value(WelcomeActivity welcome, int page, int id) {
        return ((NumberPicker) welcome.pages.get(page).findViewById(id)).getValue();
    }

    /** Plan, step and water pages confirmed on the given weighting; the pager is then at 3. */
    private static WelcomeActivity pastWater(String subOpen) {
        // Must be set before the activity is built, because the weighting chooses the pages it
        // creates.
        AppConfig.sub_open = subOpen;
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        click(welcome, 2, R.id.next_button);
        assertEquals(3, welcome.pager.getCurrentItem());
        return welcome;
    }

    @Test
    public void longPathStoresThePlanAndEndsOnTheSubscribeScreen() {
        AppConfig.sub_open = "0,1";
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // The advanced plan sets the step goal to 15000.
        click(welcome, 0, R.id.advanced_plan);
        click(welcome, 0, R.id.next_button);
        assertEquals("15000", welcome.stepAmountText.getText().toString());
        // The add button raises the step goal by 1000, to 16000.
        click(welcome, 1, R.id.add_text_view);
        click(welcome, 1, R.id.next_button);
        // The sub button lowers the water goal, which is then stored as 2400.
        click(welcome, 2, R.id.sub_text_view);
        click(welcome, 2, R.id.next_button);
        assertEquals(1, prefs.getInt("key_action_plan", -1));
        assertEquals(16000, prefs.getInt("key_action_step", -1));
        assertEquals(2400, prefs.getInt("key_plan_drink_water", -1));
        // The "0,1" weighting gives nine pages.
        assertEquals(9, welcome.pages.size());
        assertEquals("800", welcome.frequencyText.getText().toString());
        assertEquals("16000", welcome.planStepText.getText().toString());

        click(welcome, 3, R.id.next_button);
        // The water start time is stored as milliseconds since midnight: 32400000 / 3600000 = 9,
        // which is 09:00.
        assertEquals(32400000L, prefs.getLong("key_water_startt_ime", 0));
        click(welcome, 4, R.id.next_button);
        click(welcome, 5, R.id.next_button);
        assertEquals(60f, prefs.getFloat("key_now_weight", 0), 0.01);
        assertEquals(6, welcome.pager.getCurrentItem());
        // The height page shows the BMI, then stops at StepManager:177 (through WelcomeActivity:627).
        StepManagerStop.assertStopsThere(() -> click(welcome, 6, R.id.next_button));
        // The BMI is 60 / 1.70² = 60 / 2.89 ≈ 20.76. The normal band label shows only the whole
        // part, 20.
        assertEquals(20.76, prefs.getFloat("key_bmi", 0), 0.01);
        assertEquals("20", welcome.normalWeightText.getText().toString());

        click(welcome, 7, R.id.next_button);
        assertEquals(8, welcome.pager.getCurrentItem());
        // Three seconds of looper time let the final page's delayed step run, which marks
        // onboarding done and opens the subscribe screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(prefs.getBoolean("key_app_splash", false));
        assertTrue(welcome.isFinishing());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(next.getComponent().getClassName().startsWith("health.step.walk.activity.subscribe.Subscribe"));
    }

    @Test
    public void shortPathStartsMain() {
        WelcomeActivity welcome = pastWater("1,0");
        // The "1,0" weighting keeps only four pages, with a start button on the last one.
        assertEquals(4, welcome.pages.size());
        click(welcome, 3, R.id.start_button);
        assertTrue(prefs.getBoolean("key_app_splash", false));
        assertTrue(welcome.isFinishing());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void bmiBands() {
        WelcomeActivity welcome = pastWater("0,1");
        // Each case lists a BMI, the band label it should reveal, and that label's text. 18.5 is
        // the first normal value, and 24.95 already counts as overweight. Infinity is shown as 40
        // and a negative value as 0.
        Object[][] cases = {{18.49, welcome.underweightText, "18"}, {18.5, welcome.normalWeightText, "18"},
                {24.9, welcome.normalWeightText, "24"}, {24.95, welcome.overweightText, "24"},
                {Double.POSITIVE_INFINITY, welcome.overweightText, "40"}, {-3.0, welcome.underweightText, "0"}};
        for (Object[] c : cases) {
            welcome.showBmiResult((Double) c[0]);
            TextView label = (TextView) c[1];
            // The input value is the failure message, so a broken case names itself.
            assertEquals(String.valueOf(c[0]), View.VISIBLE, label.getVisibility());
            assertEquals(String.valueOf(c[0]), c[2], label.getText().toString());
        }
    }

    @Test
    public void pickersSwitchUnits() {
        WelcomeActivity welcome = pastWater("0,1");
        // A tap on the unit already shown converts nothing.
        click(welcome, 5, R.id.tab_kg);
        assertEquals(60, value(welcome, 5, R.id.whole_number_picker));
        click(welcome, 5, R.id.tab_lb);
        // 60 kg is about 132.3 lb, split into 132 and 3 tenths.
        assertEquals(132, value(welcome, 5, R.id.whole_number_picker));
        assertEquals(3, value(welcome, 5, R.id.decimal_number_picker));
        click(welcome, 5, R.id.tab_kg);
        // 132.3 lb converts back to about 60.01 kg, which shows as 60.0.
        assertEquals(60, value(welcome, 5, R.id.whole_number_picker));
        assertEquals(0, value(welcome, 5, R.id.decimal_number_picker));
        click(welcome, 5, R.id.tab_lb);
        click(welcome, 5, R.id.next_button);
        // The weight is still saved in kilograms even though the page is left in pounds.
        assertEquals(60f, prefs.getFloat("key_now_weight", 0), 0.01);

        click(welcome, 6, R.id.tab_cm);
        assertEquals(170, welcome.heightWholePicker.getValue());
        // 170 cm is 5 ft 6.9 in; both pickers hold tenths in feet mode.
        click(welcome, 6, R.id.tab_lb);
        // 5 ft 6.9 in is held as 50 and 69.
        assertEquals(50, welcome.heightWholePicker.getValue());
        assertEquals(69, welcome.heightDecimalPicker.getValue());
        click(welcome, 6, R.id.tab_cm);
        // Converting back gives 66.9 in × 2.54 = 169.926 cm, shown as 169 and 9, not the 170
        // entered.
        assertEquals(169, welcome.heightWholePicker.getValue());
        assertEquals(9, welcome.heightDecimalPicker.getValue());
    }

    @Test
    public void reminderEndCannotPrecedeStart() {
        WelcomeActivity welcome = pastWater("0,1");
        TextView end = welcome.pages.get(3).findViewById(R.id.end_time);
        String before = end.getText().toString();
        // An end time of 08:00 is refused and the field keeps its previous text.
        setTime(end, 8, 0);
        assertEquals(before, end.getText().toString());
        setTime(end, 22, 30);
        assertEquals("22:30", end.getText().toString());
        click(welcome, 3, R.id.next_button);
        // The accepted 22:30 is stored as 22.5 × 3600000 = 81000000 ms.
        assertEquals(81000000L, prefs.getLong("key_water_end_ime", 0));
    }

    /**
     * Opens the field's time picker and confirms the given time by calling the dialog's OK handler
     * directly.
     */
    private static void setTime(TextView field, int hour, int minute) {
        field.performClick();
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateTime(hour, minute);
        dialog.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
    }
}
