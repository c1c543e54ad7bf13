/*
 * Exercises the reminder screen end to end: adding an alarm through the time picker, toggling it,
 * editing it, swiping it away, and leaving the screen. A second test covers the master switch and
 * weekday boxes and checks that a fresh instance reads them back. Alarms are checked in the
 * database through DatabaseManager.getInstance. Rows are read after forcing a layout of the swipe
 * list.
 */
package health.step.walk.activity;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import app.common.util.DatabaseManager;
import app.sport.db.TimestampFlag;
import health.step.walk.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReminderActivityTest {

    @Before
    public void setUp() {
        // Clears the static manager instance an earlier test may have left behind.
        DatabaseManager.instance = null;
    }

    /**
     * Answers whichever time picker was shown last: it sets the given time, then presses OK.
     */
    static void pick(int hour, int minute) {
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateTime(hour, minute);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * Measures and lays out the list each time it is called, so the first row reflects the latest
     * data after an add or an edit.
     */
    static View firstRow(ReminderActivity activity) {
        activity.swipeRecyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        activity.swipeRecyclerView.layout(0, 0, 1080, 1920);
        return activity.swipeRecyclerView.getChildAt(0);
    }

    @Test
    public void aReminderAddedWithPlusIsStoredWithItsTimeAndItsRowSwitchesEditsAndRemovesIt() {
        ReminderActivity activity = Robolectric.buildActivity(ReminderActivity.class).setup().get();
        // The plus button opens the time picker that pick then answers.
        activity.addButton.performClick();
        pick(7, 30);
        List<TimestampFlag> alarms = DatabaseManager.getInstance().getAlarmClocks();
        assertEquals(1, alarms.size());
        // The time is stored as milliseconds since midnight: 7 × 3600000 + 30 × 60000 = 27000000
        // for 07:30.
        assertEquals(7 * 3600000L + 30 * 60000L, alarms.get(0).getTimestamp());
        assertTrue(alarms.get(0).getEnabled());

        TextView time = firstRow(activity).findViewById(R.id.tv_time);
        assertEquals("07:30", time.getText().toString());
        ((Switch) firstRow(activity).findViewById(R.id.sw_alarm)).performClick();
        assertFalse(DatabaseManager.getInstance().getAlarmClocks().get(0).getEnabled());

        // Tapping the time text re-edits the same alarm, so the count stays at 1. The new value is
        // 8 × 3600000 + 15 × 60000 = 29700000.
        time.performClick();
        pick(8, 15);
        alarms = DatabaseManager.getInstance().getAlarmClocks();
        assertEquals(1, alarms.size());
        assertEquals(8 * 3600000L + 15 * 60000L, alarms.get(0).getTimestamp());

        // The first view in the row's right swipe menu deletes the alarm from both the database
        // and the screen's list.
        ViewGroup menu = firstRow(activity).findViewById(com.yanzhenjie.recyclerview.x.R.id.swipe_right);
        menu.getChildAt(0).performClick();
        assertTrue(DatabaseManager.getInstance().getAlarmClocks().isEmpty());
        assertTrue(activity.reminders.isEmpty());

        // Back finishes the screen with result code 17.
        activity.backButton.performClick();
        assertTrue(activity.isFinishing());
        assertEquals(17, shadowOf(activity).getResultCode());
    }

    @Test
    public void theMasterSwitchAndWeekdaysAreKeptForTheNextVisit() {
        ReminderActivity activity = Robolectric.buildActivity(ReminderActivity.class).setup().get();
        for (int day = 0; day < 7; day++) {
            // By default only boxes 1 to 5 are checked; boxes 0 and 6 start unchecked.
            assertEquals(day > 0 && day < 6, activity.checkBoxes[day].isChecked());
        }
        activity.checkBoxes[0].performClick();
        activity.checkBoxes[1].performClick();
        // Turning the master switch off hides the weekday row.
        activity.totalSwitch.performClick();
        assertEquals(View.GONE, activity.dayContainer.getVisibility());

        // A new instance must show the flipped boxes, the switch off and the row hidden, so all
        // three settings persist beyond the first activity.
        ReminderActivity again = Robolectric.buildActivity(ReminderActivity.class).setup().get();
        assertTrue(again.checkBoxes[0].isChecked());
        assertFalse(again.checkBoxes[1].isChecked());
        assertFalse(again.totalSwitch.isChecked());
        assertEquals(View.GONE, again.dayContainer.getVisibility());
    }
}
