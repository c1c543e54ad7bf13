/*
 * Shows sport records in a RecyclerView, one card per record with a name, an amount and an image.
 * Records of sport type 1 display a repeat count, and all others display a duration in seconds.
 * The context is captured when a view holder is created and then used to load each record's image
 * through ImageUtils. Row taps go to the OnSportClickListener with the record and its position.
 */
package health.step.walk.adapter;

import app.common.util.ImageUtils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.mopub.mobileads.R;

import health.step.walk.greendao.SportItemBaseRecord;

import java.util.List;

public class ItemChangeSportAdapter extends RecyclerView.Adapter<ItemChangeSportAdapter.DaySportViewHolder>{
    public List<SportItemBaseRecord> sportList;

    /**
     * Set in onCreateViewHolder from the parent. It stays null until a holder has been created,
     * and RecyclerView creates holders before binding them, so it is ready for onBindViewHolder.
     */
    public Context context;

    public OnSportClickListener listener;

    public ItemChangeSportAdapter(List<SportItemBaseRecord> sportList) {
        this.sportList = sportList;
    }

    @NonNull
    @Override
    public DaySportViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        return new DaySportViewHolder(LayoutInflater.from(parent.getContext()).inflate(2131493000, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ItemChangeSportAdapter.DaySportViewHolder holder, final int position) {
        final SportItemBaseRecord record = sportList.get(position);
        // The card is set visible on every bind, so a reused holder whose card was hidden
        // elsewhere shows again.
        holder.card.setVisibility(View.VISIBLE);
        holder.nameView.setText(record.getSportNames());
        // Type 1 shows the count, e.g. 12 as "x12"; any other type shows sportTime, e.g. 45 as
        // "45s".
        if(record.sportType == 1){
            holder.valueView.setText("x" + record.sportCount);
        }else{
            holder.valueView.setText(record.sportTime+ "s" );
        }
        ImageUtils.loadMipmapInto(context,record.getSportImg(),holder.imageView);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    // position is the value captured at bind time and stays fixed for this
                    // listener until the row is bound again.
                    listener.onSportClick(record,position);
                }
            }
        });
    }

    /**
     * Static accessor for the adapter's listener, which is null if setListener was never called.
     */
    public static OnSportClickListener getListener(ItemChangeSportAdapter adapter) {
        return adapter.listener;
    }

    public void setListener(OnSportClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return sportList.size();
    }

    public static class DaySportViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;
        public ImageView badgeView;
        public TextView valueView;
        public TextView nameView;
        public View rowView;
        public CardView card;

        public DaySportViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_item_name);
            valueView = itemView.findViewById(R.id.tv_item_value);
            imageView = itemView.findViewById(R.id.iv_item_icon);
            badgeView = itemView.findViewById(R.id.iv_item_badge);
            rowView = itemView.findViewById(R.id.v_row);
            card = itemView.findViewById(R.id.cv_day_item);
            // The badge is forced visible when the holder is built, and nothing in this adapter
            // hides it again.
            badgeView.setVisibility(View.VISIBLE);
        }
    }

    public interface OnSportClickListener {
        void onSportClick(SportItemBaseRecord record,int position);
    }
}
