/*
 * Lists water reminders with BaseQuickAdapter, binding each AlarmClockItem to a row that shows its
 * time, its amount and an amount-based icon. An item whose id, status and time are all zero
 * becomes a blank row. That row instead reads the stored alarm times from DatabaseManager and
 * shows the next one due. Row backgrounds and the divider line depend on the adapter position
 * relative to the data size. The shared calendar field is reused on each bind, first for the
 * current time and then to read the item's time. Taps go to the action set with setClickAction.
 */
package health.step.walk.adapter;

import app.sport.db.AlarmClockItem;
import app.sport.db.TimestampFlag;
import app.common.util.DatabaseManager;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mopub.mobileads.R;

import health.step.walk.WalkApplication;
import health.step.walk.statistics.utils.action.Action2;

import java.util.Calendar;
import java.util.List;

public class DrinkWaterAdapter extends BaseQuickAdapter<AlarmClockItem, BaseViewHolder> {
    public Action2<View, AlarmClockItem> clickAction;
    public Context context;
    /**
     * Scratch calendar reused by every convert call; each call resets it, so its value only holds
     * within one bind.
     */
    public Calendar calendar = Calendar.getInstance();

    public DrinkWaterAdapter(Context context, @Nullable List<AlarmClockItem> data) {
        super(2131493002, data);
        this.context = context;
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, AlarmClockItem item) {
        // The background choice below compares this position with 1 and with the data size, not
        // with 0 and size minus one, so the first data row is expected at position 1.
        int position = helper.getAdapterPosition();
        // An empty item stands for the next upcoming reminder
        if (item.getId().longValue() == 0 && item.getStatus() == 0 && item.getTime() == 0) {
            helper.getView(R.id.cl_alarm_container).setVisibility(View.GONE);
            helper.getView(R.id.cl_blank_container).setVisibility(View.VISIBLE);
            List<TimestampFlag> alarmlist = DatabaseManager.getInstance().getAlarmClocks();
            this.calendar = Calendar.getInstance();
            // This is milliseconds since midnight, the same scale as the alarm timestamps. At 14:30
            // it is 52,200,000.
            long current = (this.calendar.get(Calendar.HOUR_OF_DAY) * 3600000L) + (this.calendar.get(Calendar.MINUTE) * 60000L);
            TimestampFlag timestampFlag = null;
            // Takes the first alarm, in list order, whose time is at or after now. With alarms at
            // 09:00 (32,400,000) and 15:00 (54,000,000), at 14:30 the 09:00 entry is skipped and
            // 15:00 is chosen.
            for (TimestampFlag alarm : alarmlist) {
                if (current <= alarm.getTimestamp()) {
                    timestampFlag = alarm;
                }
                if (null != timestampFlag) {
                    break;
                }
            }
            // No alarm is left today, so it wraps to the first stored one; at 22:00 in the example
            // above this picks 09:00.
            if (null == timestampFlag && alarmlist.size() > 0) {
                timestampFlag = alarmlist.get(0);
            }
            if (null == timestampFlag) {
                // With no alarms stored at all, the blank row is hidden too, leaving neither
                // container visible.
                helper.getView(R.id.cl_blank_container).setVisibility(View.GONE);
            } else {
                // Splits milliseconds since midnight into hours and minutes, e.g. 32,700,000 gives
                // 9 and 5, shown as "09:05".
                int h = (int) (timestampFlag.getTimestamp() / 3600000);
                int m = (int) ((timestampFlag.getTimestamp() % 3600000) / 60000);
                String sh = h < 10 ? "0" + h : h + "";
                String sm = m < 10 ? "0" + m : m + "";
                helper.setText(R.id.tv_time_alarm, String.format("%s:%s", sh, sm));
                // The amount shown comes from WalkApplication's getStepThreshold, not from this
                // item.
                helper.setText(R.id.tv_amount_alarm, String.format("%sml", Integer.valueOf(WalkApplication.getInstance().getStepThreshold())));
            }
        } else {
            helper.getView(R.id.cl_alarm_container).setVisibility(View.VISIBLE);
            helper.getView(R.id.cl_blank_container).setVisibility(View.GONE);
        }
        if (position == 1) {
            // A single-item list gets its own background. Because position == 1 is tested first,
            // the last-row branch never applies to it.
            if (getData().size() == 1) {
                helper.setBackgroundRes(R.id.ll_root_container, 2131230949);
            } else {
                helper.setBackgroundRes(R.id.ll_root_container, 2131230952);
            }
            helper.getView(R.id.v_line).setVisibility(View.VISIBLE);
        } else if (position == getData().size()) {
            helper.setBackgroundRes(R.id.ll_root_container, 2131230950);
            helper.getView(R.id.v_line).setVisibility(View.GONE);
        } else {
            helper.setBackgroundRes(R.id.ll_root_container, 2131230951);
            helper.getView(R.id.v_line).setVisibility(View.GONE);
        }
        // The lambda captures this item, so the click action receives the item that was bound
        // here.
        helper.getView(R.id.cl_adapter_item_container).setOnClickListener(view -> dispatchClick(item, view));
        // setTimeInMillis reads item.getTime() as epoch milliseconds in the device time zone,
        // unlike the milliseconds-since-midnight alarm timestamps above.
        this.calendar.setTimeInMillis(item.getTime());
        // Status doubles as the amount in ml. Values 100 to 500 each pick their own icon and any
        // other value picks the default. The same number is printed below with an "ml" suffix.
        switch (item.getStatus()) {
            case 100:
                helper.setImageDrawable(R.id.iv_icon_amount, this.context.getResources().getDrawable(2131624232));
                break;
            case 200:
                helper.setImageDrawable(R.id.iv_icon_amount, this.context.getResources().getDrawable(2131624234));
                break;
            case 300:
                helper.setImageDrawable(R.id.iv_icon_amount, this.context.getResources().getDrawable(2131624233));
                break;
            case 400:
                helper.setImageDrawable(R.id.iv_icon_amount, this.context.getResources().getDrawable(2131624231));
                break;
            case 500:
                helper.setImageDrawable(R.id.iv_icon_amount, this.context.getResources().getDrawable(2131624230));
                break;
            default:
                helper.setImageDrawable(R.id.iv_icon_amount, this.context.getResources().getDrawable(2131624229));
                break;
        }
        // Hour and minute are zero-padded to two digits, e.g. 8:05 renders as "08:05".
        int minute = this.calendar.get(Calendar.MINUTE);
        int hour = this.calendar.get(Calendar.HOUR_OF_DAY);
        String minuteText = minute < 10 ? "0" + minute : minute + "";
        String hourText = hour < 10 ? "0" + hour : hour + "";
        helper.setText(R.id.tv_time, String.format("%s:%s", hourText, minuteText));
        helper.setText(R.id.tv_amount, String.format("%sml", Integer.valueOf(item.getStatus())));
    }

    private void dispatchClick(AlarmClockItem item, View v) {
        if (this.clickAction != null) {
            this.clickAction.call(v, item);
        }
    }

    public void setClickAction(Action2<View, AlarmClockItem> clickAction) {
        this.clickAction = clickAction;
    }
}
