/*
 * Takes the weekday picker's result for one reminder row, stores the labels as the Reminder's
 * message, passes it to LocalRecordStore.deleteSession and redraws that row.
 */
package health.step.walk.adapter;

import app.common.util.WeekdaySelectListener;
import app.common.util.LocalRecordStore;

public class LabelCallback implements WeekdaySelectListener {
    public final LabelClickListener clickListener;

    public LabelCallback(LabelClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onResult(String labels) {
        clickListener.reminder.setMessage(labels);
        LocalRecordStore.deleteSession(clickListener.reminder);
        clickListener.adapter.notifyItemChanged(clickListener.position);
    }
}
