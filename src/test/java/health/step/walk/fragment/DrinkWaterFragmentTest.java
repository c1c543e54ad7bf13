/*
 * Robolectric tests of the Drink tab: adding glasses, editing or deleting one through its row
 * menu, the reminder row, cup size and daily goal, and the glass added on entry from the reminder
 * pop-up. host builds a FragmentActivity from the given intent, adds the fragment, makes the page
 * visible and idles a second for posted loading. Tests then click views, idle, and compare
 * DatabaseManager's records for today with the fragment's text, wave level and record list. Rows
 * sit one position below their index in records, so position 1 shows records.get(0).
 */
package health.step.walk.fragment;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.time.Duration;
import java.util.List;

import app.common.util.DatabaseManager;
import app.common.util.PreferenceHelper;
import app.sport.db.AlarmClockItem;
import app.sport.db.TimestampFlag;
import app.ui.dialog.InputDialog;
import app.ui.dialog.LottieSelectDialog;
import dialog.input.NumberInputDialog;
import health.step.walk.R;
import health.step.walk.WalkApplication;
import health.step.walk.activity.ReminderActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Drink tab. MainActivity can't host it here (its setupContent stops at StepManager:166, an
 * AlarmManager looked up by a hidden name), so a plain FragmentActivity does, and the page is made
 * visible the way MainActivity's pager does it.
 */
@RunWith(RobolectricTestRunner.class)
public class DrinkWaterFragmentTest {

    @Before
    public void setUp() {
        DatabaseManager.instance = null;
        // Set before every test so each starts from the same value of this preference.
        PreferenceHelper.getInstance().putBoolean("key_add_water_tip", true);
    }

    static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    static DrinkWaterFragment host(Intent intent) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class, intent).setup().get();
        DrinkWaterFragment fragment = new DrinkWaterFragment();
        // commitNow adds the fragment at once, so its views exist before the hint turns true.
        fragment.setUserVisibleHint(false);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        fragment.setUserVisibleHint(true);
        // Lets work posted during creation, such as loading today's records, finish.
        idle(1);
        return fragment;
    }

    static View row(DrinkWaterFragment fragment, int position) {
        // An exact 1080 by 4000 size lays out enough rows for the positions used; a row that is
        // not laid out has no holder and this returns null.
        fragment.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        fragment.recyclerView.layout(0, 0, 1080, 4000);
        return fragment.recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    static void choose(PopupMenu menu, int id) {
        // The listener is called directly with the chosen item, as the popup itself is never
        // shown; the idle then runs what the choice posted.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(id));
        idle(1);
    }

    @Test
    public void addingAGlassRaisesTodaysTotalAndItsMenuChangesOrDeletesIt() {
        DrinkWaterFragment fragment = host(new Intent());
        // The default glass size comes from getStepThreshold.
        int cup = WalkApplication.getInstance().getStepThreshold();
        fragment.addWaterButton.performClick();
        idle(1);
        List<AlarmClockItem> today = DatabaseManager.getInstance().getTodayDrinkWater();
        assertEquals(1, today.size());
        assertEquals(cup, today.get(0).getStatus());
        assertEquals(String.valueOf(cup), fragment.amountText.getText().toString());
        // The wave level is today's total over 3000: one default glass gives threshold/3000.
        assertEquals(cup / 3000f, fragment.waveView.getWaterLevelRatio(), 0.001f);

        row(fragment, 1).findViewById(R.id.cl_adapter_item_container).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        choose(menu, R.id.action_change_time);
        NumberInputDialog dialog = (NumberInputDialog) ShadowDialog.getLatestDialog();
        // 3000000000 is larger than an int can hold, so the dialog rejects it and stays open.
        dialog.inputField.setText("3000000000");
        dialog.confirmButton.performClick();
        assertTrue(dialog.isShowing());
        dialog.inputField.setText("350");
        dialog.confirmButton.performClick();
        idle(1);
        assertEquals(350, DatabaseManager.getInstance().getTodayDrinkWater().get(0).getStatus());
        assertEquals("350", fragment.amountText.getText().toString());

        // The same menu instance is reused after the edit; deleting empties today's records and
        // the total goes back to 0.
        choose(menu, R.id.action_delete);
        assertTrue(DatabaseManager.getInstance().getTodayDrinkWater().isEmpty());
        assertEquals("0", fragment.amountText.getText().toString());
        // One adapter item is left even with no glasses.
        assertEquals(1, fragment.adapter.getItemCount());
    }

    @Test
    public void aReminderSetFromTheTabLeadsTheListAndNewGlassesGoBelowIt() {
        DrinkWaterFragment fragment = host(new Intent());
        assertTrue(fragment.records.isEmpty());
        fragment.reminderButton.performClick();
        Intent open = shadowOf(fragment.getActivity()).getNextStartedActivity();
        assertEquals(ReminderActivity.class.getName(), open.getComponent().getClassName());
        // 7 h 30 min is 7 × 3600000 + 30 × 60000 = 27000000 ms.
        DatabaseManager.getInstance().updateAlarm(new TimestampFlag(7 * 3600000L + 30 * 60000L, true));
        // Result code 17 with no data; the fragment is expected to reload the alarm from the
        // database and show 07:30.
        shadowOf(fragment.getActivity()).receiveResult(open, 17, null);
        assertEquals("07:30", ((TextView) row(fragment, 1).findViewById(R.id.tv_time_alarm)).getText().toString());
        AlarmClockItem placeholder = fragment.records.get(0);

        fragment.addWaterButton.performClick();
        idle(1);
        assertEquals(2, fragment.records.size());
        // The reminder entry keeps its place at index 0, and the new glass goes in at index 1,
        // below it.
        assertSame(placeholder, fragment.records.get(0));
        assertEquals(DatabaseManager.getInstance().getTodayDrinkWater().get(0).getId(), fragment.records.get(1).getId());
    }

    @Test
    public void cupSizeAndDailyGoalComeFromTheirDialogs() {
        DrinkWaterFragment fragment = host(new Intent());
        fragment.goalButton.performClick();
        LottieSelectDialog cups = (LottieSelectDialog) ShadowDialog.getLatestDialog();
        cups.option300Animation.performClick();
        // Choosing 300 makes each later glass 300.
        cups.confirmButton.performClick();
        fragment.addWaterButton.performClick();
        idle(1);
        assertEquals(300, DatabaseManager.getInstance().getTodayDrinkWater().get(0).getStatus());

        fragment.planText.performClick();
        InputDialog goal = (InputDialog) ShadowDialog.getLatestDialog();
        // A value too large for an int is rejected and the dialog stays open.
        goal.inputField.setText("99999999999");
        goal.confirmButton.performClick();
        assertTrue(goal.isShowing());
        goal.inputField.setText("600");
        goal.confirmButton.performClick();
        idle(1);
        assertEquals(600, PreferenceHelper.getInstance().getInt("key_plan_drink_water", 0));
        // 300 drunk against a 600 goal gives a level of 0.5.
        assertEquals(0.5f, fragment.waveView.getWaterLevelRatio(), 0.001f);
    }

    @Test
    public void anEntryFromTheReminderPopUpAddsAGlassByItself() {
        // With this extra the fragment adds one glass on its own once it is visible.
        DrinkWaterFragment fragment = host(new Intent().putExtra("outside_in_top", "outside_in_top"));
        idle(2);
        assertEquals(1, DatabaseManager.getInstance().getTodayDrinkWater().size());
        // The added glass has the default size, so the total equals getStepThreshold.
        assertEquals(WalkApplication.getInstance().getStepThreshold(), fragment.currentAmount);
    }
}
