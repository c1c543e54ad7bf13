/*
 * Opens the weekday picker for a reminder row's title, starting from the Reminder's current
 * message. A LabelCallback wrapping this listener later reads its adapter, Reminder and position
 * to apply the result.
 */
package health.step.walk.adapter;

import app.common.util.DialogHelper;
import app.sport.db.Reminder;

import android.view.View;

public class LabelClickListener implements View.OnClickListener {
    public final ItemTiXingAdapter adapter;
    public final Reminder reminder;
    public final int position;

    public LabelClickListener(ItemTiXingAdapter adapter, Reminder reminder, int position) {
        this.adapter = adapter;
        this.reminder = reminder;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        DialogHelper.showWeekdayPicker(ItemTiXingAdapter.getContext(adapter), reminder.getMessage(), new LabelCallback(this));
    }
}
