/*
 * Takes the date picked in the dialog and sets year, month and day on the owner's Calendar,
 * leaving its time of day unchanged. It then shows that Calendar's instant in the TextView,
 * formatted with DateFormatter.dateFormat.
 */
package app.common.util;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

public class DateSetListener implements DatePickerDialog.OnDateSetListener {

    private DatePickerClickListener parent;

    public DateSetListener(DatePickerClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        parent.calendar.set(year, month, dayOfMonth);
        parent.dateView.setText(DateFormatter.formatMillis(parent.calendar.getTimeInMillis(), DateFormatter.dateFormat));
    }
}
