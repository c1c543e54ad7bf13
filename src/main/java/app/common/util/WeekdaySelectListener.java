package app.common.util;

/**
 * Receives the weekdays picked in DialogHelper.showWeekdayPicker, e.g. "1,3,5".
 */
public interface WeekdaySelectListener {
    void onResult(String weekDays);
}
