/*
 * Hosts AchievementFragment in the R.id.fragment container and registers itself with
 * ActivityStack. Tapping the title bar closes the screen. commitNowAllowingStateLoss runs the
 * fragment swap at once instead of queuing it.
 */
package health.step.walk.activity;

import app.common.util.ActivityStack;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import health.step.walk.R;
import health.step.walk.fragment.AchievementFragment;

public class AchievementActivity extends FragmentActivity {
    public TextView titleView;

     private void onBackClick(View view) {
        finish();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_normal_fragment);
        ActivityStack.getInstance().push(this);

        titleView = findViewById(R.id.top_bar_title);
        titleView.setOnClickListener(this::onBackClick);

        Fragment fragment = new AchievementFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment,fragment).commitNowAllowingStateLoss();
    }
}
