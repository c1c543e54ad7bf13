/*
 * Detail card for one day's walking figures. The caller passes date, steps, calories, distance and
 * walking time as ready-made strings, and this screen only displays them. It joins the shared
 * activity stack like the other screens: the alarm service goes foreground when this is the first
 * tracked screen and leaves foreground when the last one is destroyed. Both close controls finish
 * it, and the FAQ row opens FaqActivity in its place.
 */
package health.step.walk.activity;

import app.common.util.ActivityStack;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.audience.base.BaseActivity;
import com.mopub.mobileads.facebookaudiencenetwork.R;

import health.step.walk.service.AlarmService;

public class StepsInfoActivity extends BaseActivity {

    public RelativeLayout closeLayout;
    public TextView stepsText;
    public TextView caloriesText;
    public TextView distanceText;
    public TextView walkingTimeText;
    public TextView dateText;
    public ImageView backIcon;
    public LinearLayout faqLayout;


    /**
     * All values are preformatted text and nothing is parsed here. The context must be an
     * Activity, because it is cast to apply the transition.
     */
    public static void launch(Context context, String date, String steps,
                              String calories, String distance,
                              String walkingTime) {
        Intent intent = new Intent(context, StepsInfoActivity.class);
        intent.putExtra("extraDate", date);
        intent.putExtra("extraSteps", steps);
        intent.putExtra("extraCalories", calories);
        intent.putExtra("extraDistance", distance);
        intent.putExtra("extraWalkingTime", walkingTime);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(2130771980, 2130771981);
    }

    @Override public void finish() {
        super.finish();

        // Uses the same animation pair as launch, so opening and closing look alike.
        overridePendingTransition(2130771980, 2130771981);
    }

    @Override public void onActivityCreate(Bundle bundle) {
        if (ActivityStack.getInstance().getActivities().isEmpty()) {
            AlarmService.setForeground(this, true);
        }
        // Registered before the extras check, so even the early finish below is matched by the
        // removal in onDestroy.
        ActivityStack.getInstance().add(this);
        setContentView(2131492917);

        Bundle intentExtras = getIntent().getExtras();
        // With no extras at all the screen closes at once. With some extras present, each missing
        // key shows as an empty string.
        if (intentExtras == null) {
            finish();
            return;
        }
        closeLayout = findViewById(R.id.close_layout);
        stepsText = findViewById(2131297323);
        caloriesText = findViewById(R.id.calories);
        distanceText = findViewById(R.id.distance);
        walkingTimeText = findViewById(R.id.walking_time);
        dateText = findViewById(R.id.date);
        backIcon = findViewById(R.id.image_back_grey);


        faqLayout = findViewById(R.id.faq_page);
        faqLayout.setOnClickListener(view -> onFaqClicked(view));


        String date = intentExtras.getString("extraDate", "");
        dateText.setText(date);
        String steps = intentExtras.getString("extraSteps", "");
        stepsText.setText(steps);
        String calories = intentExtras.getString("extraCalories", "");
        caloriesText.setText(calories);
        String distance = intentExtras.getString("extraDistance", "");
        distanceText.setText(distance);
        String walkingTime = intentExtras.getString("extraWalkingTime", "");
        walkingTimeText.setText(walkingTime);

        // The close area and the back icon behave the same: each simply finishes with the shared
        // transition.
        closeLayout.setOnClickListener(view -> onCloseLayoutClicked(view));
        backIcon.setOnClickListener(view -> onCloseButtonClicked(view));
    }

    private void onCloseLayoutClicked(View view) {
        finish();
    }

    private void onCloseButtonClicked(View view) {
        finish();
    }

    private void onFaqClicked(View view) {
        startActivity(new Intent(this, FaqActivity.class));
        // This screen finishes after starting the FAQ, so going back from the FAQ does not return
        // here.
        finish();
    }

    @Override public void onDestroy() {
        ActivityStack.getInstance().remove(this);
        if (ActivityStack.getInstance().getActivities().isEmpty()) {
            AlarmService.setForeground(this, false);
        }
        super.onDestroy();
    }
}
