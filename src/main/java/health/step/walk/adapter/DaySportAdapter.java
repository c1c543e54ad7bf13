/*
 * RecyclerView adapter that binds each exercise record in the given list to a row holder shared
 * with ItemChangeSportAdapter. Each row loads its icon from the record's image folder, and row
 * taps and badge taps go to separate listener calls.
 */
package health.step.walk.adapter;

import app.common.util.BitmapLoader;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import health.step.walk.greendao.SportItemBaseRecord;

import java.util.List;

/**
 * The day's exercises, one row each (the same row layout as ItemChangeSportAdapter). In mode 1
 * the badge is the change icon; any other mode hides it.
 */
public class DaySportAdapter extends RecyclerView.Adapter<ItemChangeSportAdapter.DaySportViewHolder> {
    /**
     * Kept as given, not copied, and getItemCount reads its size live, so the list only redraws
     * after a notify call.
     */
    public List<SportItemBaseRecord> sportList;
    public OnItemClickListener listener;
    /**
     * Read during each bind, so setMode only affects rows that are bound afterwards.
     */
    public int mode = 1;

    public DaySportAdapter(List<SportItemBaseRecord> sportList) {
        this.sportList = sportList;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    @NonNull
    @Override
    public ItemChangeSportAdapter.DaySportViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemChangeSportAdapter.DaySportViewHolder(LayoutInflater.from(parent.getContext()).inflate(2131493000, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ItemChangeSportAdapter.DaySportViewHolder holder, int position) {
        final SportItemBaseRecord record = sportList.get(position);
        holder.nameView.setText(record.getSportNames());
        // Same display rule as the change list: "x12" for type 1, "30s" for the others.
        holder.valueView.setText(record.sportType == 1 ? "x" + record.sportCount : record.sportTime + "s");
        // The icon bitmap is fetched again on every bind from action_fun/<image>/icon.png; for
        // example, image run gives action_fun/run/icon.png.
        holder.imageView.setImageBitmap(BitmapLoader.loadBitmap(holder.itemView.getContext(), "action_fun/" + record.getSportImg() + "/icon.png"));
        holder.badgeView.setVisibility(mode == 1 ? View.VISIBLE : View.GONE);
        // The record is captured at bind time but the position is read at tap time, so it reflects
        // moves since binding, and a tap on a row being removed can report -1 (NO_POSITION). Taps
        // do nothing while no listener is set.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) listener.onItemClick(record, holder.getAdapterPosition());
        });
        holder.badgeView.setOnClickListener(v -> {
            if (listener != null) listener.onChangeClick(record, holder.getAdapterPosition());
        });
    }

    @Override
    public int getItemCount() {
        return sportList.size();
    }

    public interface OnItemClickListener {
        void onItemClick(SportItemBaseRecord sportRecord, int position);

        void onChangeClick(SportItemBaseRecord sportRecord, int position);
    }
}
