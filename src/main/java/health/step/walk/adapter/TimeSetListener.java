/*
 * Applies a picked hour and minute to the Calendar it was given, which keeps that Calendar's date,
 * seconds and milliseconds. It stores the result as the Reminder's trigger time, passes the
 * Reminder to LocalRecordStore.deleteSession and redraws the row at the bound position.
 */
package health.step.walk.adapter;

import app.common.util.LocalRecordStore;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import java.util.Calendar;

public class TimeSetListener implements TimePickerDialog.OnTimeSetListener {
    public final TimeClickListener clickListener;
    public final Calendar calendar;

    public TimeSetListener(TimeClickListener clickListener, Calendar calendar) {
        this.clickListener = clickListener;
        this.calendar = calendar;
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendar.set(Calendar.MINUTE, minute);
        clickListener.reminder.setTriggerTime(calendar.getTimeInMillis());
        LocalRecordStore.deleteSession(clickListener.reminder);
        clickListener.adapter.notifyItemChanged(clickListener.position);
    }
}
