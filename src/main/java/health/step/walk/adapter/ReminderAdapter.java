/*
 * Shows alarm entries (TimestampFlag) as item_alarm rows, each with an on/off switch and an HH:mm
 * time. An entry's timestamp is a millisecond offset that is added to a day start to render the
 * time. Toggling the switch writes the entry back through DatabaseManager.updateAlarm. Tapping the
 * time opens a 24-hour TimePickerDialog whose result replaces the entry and reloads all rows from
 * getAlarmClocks.
 */
package health.step.walk.adapter;

import app.common.util.DatabaseManager;
import app.common.util.DateFormatter;
import app.sport.db.TimestampFlag;

import android.app.TimePickerDialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Switch;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import health.step.walk.R;
import health.step.walk.WalkApplication;

import java.util.Calendar;
import java.util.List;

/**
 * 闹铃适配器
 */
public class ReminderAdapter extends BaseQuickAdapter<TimestampFlag, BaseViewHolder> {

    public Context context;
    /**
     * One calendar is reused by every convert call; showTimePicker swaps in a fresh instance.
     */
    public Calendar calendar = Calendar.getInstance();
    /**
     * This is fixed when the adapter is built, so every row renders against that same day start.
     */
    public final long baseTimeMillis = DateFormatter.getDayStart(System.currentTimeMillis());

    public ReminderAdapter(Context context, @Nullable List<TimestampFlag> data) {
        super(R.layout.item_alarm, data);
        this.context = context;
    }


    @Override
    public void convert(@NonNull BaseViewHolder helper, TimestampFlag item) {
        Switch swAlarm = helper.getView(R.id.sw_alarm);
        // The listener is cleared before setChecked so that a recycled row's old listener does not
        // write the new item's state to the database.
        swAlarm.setOnCheckedChangeListener(null);
        swAlarm.setChecked(item.getEnabled());
        swAlarm.setOnCheckedChangeListener((buttonView, isChecked) -> {
            item.setEnabled(isChecked);
            DatabaseManager.getInstance().updateAlarm(item);
        });
        calendar.setTimeInMillis(baseTimeMillis + item.getTimestamp());
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        // Single digits are padded by hand, so hour 7 and minute 5 become "07:05".
        String time = String.format("%s:%s", hour < 10 ? "0" + hour : hour, minute < 10 ? "0" + minute : minute);
        helper.setText(R.id.tv_time, time);
        helper.getView(R.id.tv_time).setOnClickListener(view -> showTimePicker(item, view));
    }

    /**
     * 展示时间选择器
     */
    private void showTimePicker(TimestampFlag baseData, View textView) {
        calendar = Calendar.getInstance();
        // The initial hour and minute come straight from the offset. For 27,000,000 ms, 27,000,000
        // / 3,600,000 gives 7, and the remainder of 1,800,000 / 60,000 gives 30.
        TimePickerDialog timePickerDialog = new TimePickerDialog(context,
                R.style.AppBaseTheme,
                (view, hourOfDay, minute) -> saveReminderTime(baseData, view, hourOfDay, minute),
                (int) (baseData.getTimestamp() / 3600000L),
                (int) (baseData.getTimestamp() % 3600000L / 60000L),
                true);
        timePickerDialog.show();

        // The dialog is widened to 80% of the value from WalkApplication.getCurrentPosition, and
        // its height wraps its content.
        Window dialogWindow = timePickerDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // 宽度
        lp.width = (int) (WalkApplication.getInstance().getCurrentPosition() * 0.8f);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
    }

    // 保存时刻
    private void saveReminderTime(TimestampFlag baseData, TimePicker view, int hourOfDay, int minute) {
        // The old entry goes to deleteAlarm first. Then a new, always-enabled entry with the picked
        // offset goes to updateAlarm; 7:30 gives 27,000,000 ms.
        DatabaseManager.getInstance().deleteAlarm(baseData);
        DatabaseManager.getInstance().updateAlarm(new TimestampFlag(hourOfDay * 3600000L + minute * 60000L, true));
        // 刷新界面
        getData().clear();
        getData().addAll(DatabaseManager.getInstance().getAlarmClocks());
        notifyDataSetChanged();
    }
}
