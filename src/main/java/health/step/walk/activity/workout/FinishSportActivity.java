/*
 * Shows the summary screen after a workout and offers follow-up actions. launch wraps the caller's
 * Bundle under the "bundle" extra. onActivityCreate binds the views before fillData reads "list",
 * "name", "cal", "time", "id", "image" and "message" into fields and text views. Those same fields
 * are reused to restart the workout through DoingSportActivity and to decide what returnToMain
 * passes to MainActivity. Other clicks open reminders, show a record dialog, share a text, or
 * broadcast "act_selfgg" and close.
 */
package health.step.walk.activity.workout;

import app.common.util.Callback;
import app.common.util.LocaleHelper;
import app.common.util.ImageUtils;
import app.common.util.DialogHelper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.facebook.audience.base.BaseActivity;

import health.step.walk.MainActivity;
import health.step.walk.R;
import health.step.walk.WalkApplication;
import health.step.walk.greendao.SportItemBaseRecord;

import java.util.ArrayList;

public class FinishSportActivity extends BaseActivity implements View.OnClickListener {
    public ArrayList<SportItemBaseRecord> records;
    public String sportName;
    public long calories;
    public long duration;
    public long id;
    public String image, message;
    public TextView titleText, countText, calorieText, timeText, actionText;
    public View continueView, tipView;
    public CardView reminderCard, adCard;

    public static void launch(Context context, Bundle bundle) {
        Intent intent = new Intent(context, FinishSportActivity.class);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    /**
     * Writes into the text views, so it must run after initViews. Without the "bundle" extra every
     * field keeps its default value (null or 0) and the screen is not filled.
     */
    public final void fillData() {
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null) {
            records = bundle.getParcelableArrayList("list");
            sportName = bundle.getString("name");
            calories = bundle.getLong("cal");
            duration = bundle.getLong("time");
            id = bundle.getLong("id");
            image = bundle.getString("image");
            message = bundle.getString("message");
            bundle.getString("name");

            // 标题：运动名称 + 本地化后缀
            String title = sportName + " " + WalkApplication.getAppContext().getResources().getString(R.string.complete);
            titleText.setText(title);

            // 动作队列、消耗卡路里、耗时
            countText.setText(String.valueOf(records.size()));
            calorieText.setText("" + calories);

            // 分秒格式化，两位补零
            long minutes = (duration % 3600) / 60;
            long seconds = duration % 60;
            String time = String.format("%02d:%02d", minutes, seconds);
            timeText.setText(time);
        }
    }

    public final void initViews() {
        titleText = findViewById(R.id.title);
        countText = findViewById(R.id.count);
        calorieText = findViewById(R.id.calorie);
        timeText = findViewById(R.id.time);
        continueView = findViewById(R.id.continue_view);
        TextView reminderText = findViewById(R.id.reminder_text);
        reminderCard = findViewById(R.id.activity_history_card);
        TextView trainingPlanText = findViewById(R.id.training_plan_text);
        adCard = findViewById(R.id.ad_card);
        TextView aboutText = findViewById(R.id.about_text);
        tipView = findViewById(R.id.tip);
        actionText = findViewById(R.id.action_view);

        continueView.setOnClickListener(this);
        reminderCard.setOnClickListener(this);
        adCard.setOnClickListener(this);
        tipView.setOnClickListener(this);
        actionText.setOnClickListener(this);
    }

    @Override
    public void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_finish_sport);
        LocaleHelper.applyLocale(this);

        initViews();
        fillData();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home item triggers navigation, but every item is reported as handled because
        // true is always returned.
        if (item.getItemId() == android.R.id.home) {
            returnToMain();
        }
        return true;
    }

    public void returnToMain() {
        // Only a workout named "Day 1" passes its name on to MainActivity in a "bundle" extra.
        // Both branches bring MainActivity to the front and close this screen.
        if (sportName.equals("Day 1")) {
            Intent intent = new Intent(this, MainActivity.class);
            Bundle mbundle = new Bundle();
            mbundle.putString("name", sportName);
            intent.putExtra("bundle", mbundle);
            intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            startActivity(intent);
            finish();
        } else {
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        if (view == continueView) {
            // finish only schedules the close, so this activity can still serve as the context for
            // the launch on the next line.
            finish();
            // Restarts the same workout from index 0 with the data received in fillData.
            DoingSportActivity.launch(this, id, sportName, image, message, records, 0);
        } else if (view == reminderCard) {
            Intent intent = new Intent(this, TixingActivity.class);
            startActivity(intent);
        } else if (view == adCard) {
            DialogHelper.showRecordDialog(this, new Callback() {
                @Override
                public void onComplete() {
                }
            });
        } else if (view == tipView) {
            ImageUtils.shareText(this, getString(R.string.share_message));
        } else if (view == actionText) {
            // Sends the "act_selfgg" action to any receiver registered for it, then closes this
            // summary.
            Intent shuaxin = new Intent("act_selfgg");
            sendBroadcast(shuaxin);//发送广播

            finish();
        }
    }
}
