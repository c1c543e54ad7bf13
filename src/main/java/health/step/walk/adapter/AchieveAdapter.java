/*
 * Shows achievements in a RecyclerView, one row each with an icon, a title, a remaining-amount
 * subtitle and a progress bar. Every row of one adapter shares the type given at construction.
 * That type picks both the finished-row background and the wording of the remaining amount. A
 * model counts as finished once its progress reaches 1.0. Only then do the success icon and
 * finished text appear, the bar hide, and a tap reach the OnAchieveClickListener.
 */
package health.step.walk.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mopub.mobileads.R;

import health.step.walk.model.AchieveModel;

import java.util.List;

public class AchieveAdapter extends RecyclerView.Adapter<AchieveAdapter.AchieveViewHolder> {
    public OnAchieveClickListener clickListener;
    public List<AchieveModel> models;
    /**
     * Achievement kind for the whole list. Values 1, 2 and 3 get their own background and text;
     * any other value falls to the default branches.
     */
    public int type;

    public AchieveAdapter(List<AchieveModel> models, int type) {
        this.models = models;
        this.type = type;
    }

    public static class AchieveViewHolder extends RecyclerView.ViewHolder {
        public View background;
        public ImageView icon;
        public ProgressBar progressBar;
        public TextView subtitle;
        public TextView title;

        public AchieveViewHolder(@NonNull View itemView) {
            super(itemView);
            this.icon = itemView.findViewById(R.id.icon);
            this.title = itemView.findViewById(R.id.title);
            this.subtitle = itemView.findViewById(R.id.subtitle);
            this.progressBar = itemView.findViewById(R.id.progress_bar);
            this.background = itemView.findViewById(R.id.background);
        }
    }

    /**
     * Called only for finished achievements; see onItemClick.
     */
    public interface OnAchieveClickListener {
        void onAchieveClick(AchieveModel model);
    }

    // Background of a finished achievement, chosen by achievement type
    public final int getIconRes() {
        // The default id equals the background used for unfinished rows. For types outside 1 to 3,
        // a finished row therefore looks the same as an unfinished one.
        switch (type) {
            case 1:
                return 2131624206;
            case 2:
                return 2131624207;
            case 3:
                return 2131624208;
            default:
                return 2131624209;
        }
    }

    /**
     * Builds the remaining-amount text. Types 1 and 3 round the gap to thousands, e.g. target
     * 10000 and current 3500 give "7K steps to finish". Type 2 subtracts one more, so target 30
     * and current 10 give "19 days to finish".
     */
    public final String getDescription(int target, int current) {
        switch (type) {
            case 1:
                return formatThousands(target, current) + "K steps to finish";
            case 2:
                return String.valueOf(target - current - 1) + " days to finish";
            case 3:
                return formatThousands(target, current) + "KM distance to finish";
            default:
                return "Achievement finished\uff01";
        }
    }

    @SuppressLint({"DefaultLocale"})
    public final String formatThousands(int target, int current) {
        // %.0f rounds half up, so a gap of 6500 becomes 6.5 and prints "7", while a gap of 400
        // prints "0". A negative gap prints with a minus sign.
        return String.format("%.0f", Double.valueOf(((target - current) * 1.0d) / 1000.0d));
    }

    @Override
    @NonNull
    public AchieveViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself. The parent is still
        // passed so the layout params come from it.
        return new AchieveViewHolder(LayoutInflater.from(parent.getContext()).inflate(2131492998, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull AchieveViewHolder holder, int position) {
        AchieveModel model = models.get(position);
        // Every visual choice below keys on the same progress >= 1.0 test. A model that reaches
        // 1.0 switches background, icon, text, bar and clickability together.
        holder.background.setBackgroundResource(model.progress >= 1.0f ? getIconRes() : 2131624209);
        holder.icon.setBackgroundResource(model.progress >= 1.0f ? model.successIcon : model.icon);
        holder.title.setText(model.name);
        holder.subtitle.setText(model.progress >= 1.0f ? "Achievement finished\uff01"
                : getDescription(model.targetValue, model.currentValue));
        if (model.progress >= 1.0f) {
            // INVISIBLE rather than GONE keeps the bar's space in the layout.
            holder.progressBar.setVisibility(View.INVISIBLE);
        } else {
            holder.progressBar.setVisibility(View.VISIBLE);
        }
        // The fraction is scaled by 100 and truncated, e.g. 0.375 sets 37.
        holder.progressBar.setProgress((int) (model.progress * 100.0f));
        holder.itemView.setOnClickListener(v -> onItemClick(model, v));
    }

    private void onItemClick(AchieveModel item, View v) {
        // Taps on unfinished rows are ignored, and no tap does anything until setClickListener has
        // been called.
        if (clickListener != null && item.progress >= 1.0f) {
            this.clickListener.onAchieveClick(item);
        }
    }

    public void setClickListener(OnAchieveClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        return this.models.size();
    }
}
