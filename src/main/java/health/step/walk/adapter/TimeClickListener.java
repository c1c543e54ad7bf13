/*
 * Opens a time picker for a reminder row, starting at a Calendar set to the Reminder's current
 * trigger time. That same Calendar goes to the TimeSetListener, so the picked hour and minute land
 * on the trigger time's original date.
 */
package health.step.walk.adapter;

import app.common.util.DialogHelper;
import app.sport.db.Reminder;

import android.view.View;

import java.util.Calendar;

public class TimeClickListener implements View.OnClickListener {
    public final ItemTiXingAdapter adapter;
    public final Reminder reminder;
    public final int position;

    public TimeClickListener(ItemTiXingAdapter adapter, Reminder reminder, int position) {
        this.adapter = adapter;
        this.reminder = reminder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(reminder.getTriggerTime());
        DialogHelper.showTimePicker(ItemTiXingAdapter.getContext(adapter), new TimeSetListener(this, calendar), calendar);
    }
}
