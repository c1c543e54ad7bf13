/*
 * Celebration screen for a newly reached walking level. It receives the level as an intent extra,
 * picks that level's image and a formatted caption, and records the level as shown in preferences.
 * Closing it with its button raises the static pendingRateDialog flag, which StepGradeActivity
 * reads in onResume to decide whether to offer the rating dialog.
 */
package health.step.walk.activity;

import app.common.util.PreferenceHelper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mopub.mobileads.facebookaudiencenetwork.R;

public class StepGradeShowAchieveActivity extends BaseAppCompatActivity {

    public ImageView levelImage;

    public TextView levelText;
    public ImageView closeButton;

    /**
     * Set to true when this screen is closed with its button, and cleared by StepGradeActivity
     * only after it shows the dialog.
     */
    public static boolean pendingRateDialog;

    /**
     * The context must be an Activity, since it is cast to apply the transition.
     */
    public static void launchWithLevel(Context context, int level) {
        Intent intent = new Intent(context, StepGradeShowAchieveActivity.class);
        intent.putExtra("level", level);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(2130771986, 2130771987);
    }

    @Override public int getLayoutId() {
        return 2131493096;
    }

    @Override public void setupContent() {
        levelImage = findViewById(R.id.level);
        levelText = findViewById(R.id.level_text);
        closeButton = findViewById(2131296773);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                Intent intent = new Intent();
                // The flag is raised before finish, so the screen underneath sees it on its next
                // onResume.
                pendingRateDialog = true;
                finish();
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(2130771986, 2130771987);
    }

    @Override public void initViews() {

        Intent intent = getIntent();
        // A missing extra counts as level 1. Levels 1 to 7 each get their own image; any other
        // value keeps whatever image the layout already shows.
        int level = intent.getIntExtra("level", 1);
        // Saving the level keeps the grade screen from opening this screen again for the same or a
        // lower level.
        PreferenceHelper.getInstance().putInt("has_show_walk_level", level);

        switch (level) {
            case 1:
                levelImage.setImageResource(2131624110);
                break;
            case 2:
                levelImage.setImageResource(2131624112);
                break;
            case 3:
                levelImage.setImageResource(2131624114);
                break;
            case 4:
                levelImage.setImageResource(2131624116);
                break;
            case 5:
                levelImage.setImageResource(2131624118);
                break;
            case 6:
                levelImage.setImageResource(2131624120);
                break;
            case 7:
                levelImage.setImageResource(2131624122);
                break;
        }


        // The level is passed as text into the caption's format string.
        levelText.setText(String.format(getString(2131820644), Integer.toString(level)));
    }
}
