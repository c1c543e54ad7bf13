/*
 * Opens a themed date dialog that starts on the date held in a shared Calendar and allows no date
 * after the instant in nowCalendar. DateSetListener receives the chosen date and writes it back
 * into that same Calendar and TextView, so the caller reads the pick from its own Calendar.
 */
package app.common.util;

import android.app.DatePickerDialog;
import android.content.Context;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import java.util.Calendar;

public final class DatePickerClickListener implements View.OnClickListener {
    private final Context context;
    /**
     * Package-visible, like dateView, because DateSetListener reads and changes both.
     */
    final Calendar calendar;
    final TextView dateView;
    private final Calendar nowCalendar;

    public DatePickerClickListener(Context context, Calendar calendar, TextView dateView, Calendar nowCalendar) {
        this.context = context;
        this.calendar = calendar;
        this.dateView = dateView;
        this.nowCalendar = nowCalendar;
    }

    @Override
    public void onClick(View v) {
        DatePickerDialog dialog = new DatePickerDialog(context, R.style.DatePickerTheme, new DateSetListener(this), calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        DatePicker datePicker = dialog.getDatePicker();
        datePicker.setMaxDate(nowCalendar.getTimeInMillis());
        dialog.show();
    }
}
