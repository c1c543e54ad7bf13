/*
 * Opens an empty screen that closes itself shortly after creation. start adds
 * FLAG_ACTIVITY_NEW_TASK so that the screen can be launched from a context that is not an
 * activity.
 */
package health.step.walk.activity;

import app.common.util.LocaleHelper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import health.step.walk.WalkApplication;

public class StepDayResultActivity extends Activity {

    public static void start(Context context) {
        Intent intent = new Intent(context, StepDayResultActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Runs before super.onCreate, so the locale is in place before the activity initialises.
        LocaleHelper.applyLocale(this);

        super.onCreate(savedInstanceState);

        WalkApplication.postDelayedMain(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 5);

    }

}
