/*
 * Binds a list of Reminder objects into item_up rows in a RecyclerView. Each row has a switch, a
 * delete icon, a time text and a title text. Row edits write straight into the bound Reminder: the
 * switch sets its repeat mode here, while TimeClickListener and LabelClickListener open pickers
 * whose callbacks change the trigger time or the message. Each edit path then passes the Reminder
 * to LocalRecordStore.deleteSession and redraws the row by its bound index. Deleting a row passes
 * the Reminder to saveRecord and redraws every row.
 */
package health.step.walk.adapter;

import app.common.util.DateFormatter;
import app.common.util.LocalRecordStore;
import app.sport.db.Reminder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import health.step.walk.R;

import java.util.List;

/**
 * 闹铃适配器
 */
public class ItemTiXingAdapter extends RecyclerView.Adapter<ItemTiXingAdapter.TiXingHolder> {
    /**
     * The click listeners read this through the static getContext to show their dialogs.
     */
    public Context context;
    /**
     * This is the caller's list itself, so the delete action removes from it directly.
     */
    public List<Reminder> items;


    public ItemTiXingAdapter(Context context, List<Reminder> items) {
        this.context = context;
        this.items = items;
    }

    @NonNull
    @Override
    public TiXingHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TiXingHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_up, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull TiXingHolder holder, int position) {
        Reminder item = items.get(position);
        // A null element leaves the recycled row with the texts and listeners it had before.
        if (item != null) {
            // The listener is cleared before setChecked so that setting the state on a recycled
            // row does not fire the previous row's listener and rewrite that row's Reminder.
            holder.enabledSwitch.setOnCheckedChangeListener(null);
            // Only repeat mode 1 shows as on; any other value, such as 0, shows as off.
            holder.enabledSwitch.setChecked(item.getRepeatMode() == 1);
            holder.enabledSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    item.setRepeatMode(isChecked ? 1 : 0);
                    LocalRecordStore.deleteSession(item);
                    // position is the index captured at bind time, not a fresh lookup.
                    notifyItemChanged(position);
                }
            });
            holder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The Reminder goes to saveRecord before it leaves the list. Removal is by
                    // object, and the full refresh rebinds every row so that the captured indices
                    // line up again.
                    LocalRecordStore.saveRecord(item);
                    items.remove(item);
                    notifyDataSetChanged();
                }
            });
            // Both listeners carry the adapter, the Reminder and the bound index, so their dialog
            // callbacks can write back and refresh this row.
            holder.timeView.setOnClickListener(new TimeClickListener(this, item, position));
            holder.titleView.setOnClickListener(new LabelClickListener(this, item, position));
            // The title shows the message converted by DateFormatter.convertWeekDays; the time uses
            // DateFormatter.timeFormat.
            holder.titleView.setText(DateFormatter.convertWeekDays(item.getMessage()));
            holder.timeView.setText(DateFormatter.formatMillis(item.getTriggerTime(), DateFormatter.timeFormat));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    /**
     * Looks up the four row views once for each inflated item_up layout.
     */
    public static class TiXingHolder extends RecyclerView.ViewHolder {
        public TextView timeView;
        public TextView titleView;
        public SwitchCompat enabledSwitch;
        public ImageView deleteView;

        public TiXingHolder(View view) {
            super(view);
            timeView = view.findViewById(R.id.txt_tx_time);
            titleView = view.findViewById(R.id.txt_tx_title);
            enabledSwitch = view.findViewById(R.id.swt_tx_action);
            deleteView = view.findViewById(R.id.img_delete);
        }
    }

    /**
     * Static accessors that let the listener classes in this package reach the adapter's context
     * and list.
     */
    public static Context getContext(ItemTiXingAdapter adapter){
        return adapter.context;
    }

    /**
     * The list is returned as a raw type, so callers get no element type check.
     */
    public static List getItems(ItemTiXingAdapter adapter){
        return adapter.items;
    }
}
