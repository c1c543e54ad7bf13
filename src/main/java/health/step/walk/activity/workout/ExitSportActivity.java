/*
 * Shows a confirmation screen for leaving a workout and reports the choice to the activity that
 * started it for a result. The end button returns "action" 0 and the continue button returns
 * "action" 1, both with RESULT_OK. The close icon finishes with no result. RestSportActivity opens
 * it from its back handler with request code 1 and turns an "action" of 0 into its own "action" 3.
 */
package health.step.walk.activity.workout;

import app.common.util.LocaleHelper;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.facebook.audience.base.BaseActivity;

import health.step.walk.MainActivity;
import health.step.walk.R;

public class ExitSportActivity extends BaseActivity implements View.OnClickListener {
    public ImageView closeButton;
    public Button endButton, continueButton;

    public final void initViews() {
        closeButton = findViewById(R.id.close);
        endButton = findViewById(R.id.end);
        continueButton = findViewById(R.id.continue_view);
        endButton.setOnClickListener(this);
        continueButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    @Override
    public void onActivityCreate(Bundle savedInstanceState) {
        // Portrait is requested on every API level except Android 8.0 (API 26), where the
        // orientation request is skipped.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//保持竖屏
        }
        setContentView(R.layout.activity_exit_sport);

        LocaleHelper.applyLocale(this);

        Display display = getWindowManager().getDefaultDisplay();
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Multiplying before dividing keeps integer precision: a 1080 x 2340 display gives 864 x
        // 1638, which is 80% of the width and 70% of the height.
        lp.width = display.getWidth() * 8 / 10;
        lp.height = display.getHeight() * 7 / 10;

        getSharedPreferences("AppSharedPreferences", MODE_MULTI_PROCESS);

        initViews();
    }

    @Override
    public void onClick(View v) {
        if (v == endButton) {
            // Sets the static MainActivity.sReady flag before returning, so it is set whenever the
            // user ends the workout from here.
            MainActivity.sReady = true;

            if (DoingSportActivity.currentIndex > 1) {
                Intent intent = new Intent();
                intent.putExtra("action", 0);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                Intent intent = new Intent();
                intent.putExtra("action", 0);
                setResult(RESULT_OK, intent);
                finish();
            }
        } else if (v == continueButton) {
            Intent intent = new Intent();
            intent.putExtra("action", 1);
            setResult(RESULT_OK, intent);
            finish();
        } else if (v == closeButton) {
            // No setResult here, so the caller receives RESULT_CANCELED with null data.
            // RestSportActivity ignores null data, so its rest screen stays open.
            finish();
        }
    }
}
