/*
 * Closes itself as soon as it is created; the zero arguments to overridePendingTransition suppress
 * the transition animation.
 */
package health.step.walk.activity;

import app.common.util.PreferenceHelper;

import android.os.Bundle;

import com.facebook.audience.base.BaseActivity;

public class InitActivity extends BaseActivity {

    @Override
    public void onActivityCreate(Bundle savedInstanceState) {
        PreferenceHelper.getInstance().getBoolean("key_app_splash", false);
        finish();
        overridePendingTransition(0, 0);
    }
}
