/*
 * Shows a discount prompt whose layout comes from getLayoutId, with two taps wired in initViews:
 * the subscribe image opens the subscription screen and then closes this prompt, and the dismiss
 * image only closes it.
 */
package health.step.walk.activity.subscribe;

import app.common.util.SubscribeRouter;

import android.view.View;

import health.step.walk.R;
import health.step.walk.common.BaseActivity;

public class DiscountDialogActivity extends BaseActivity {
    private void dismissDialog(View view) {
        // The screen is started first and finish() runs second, so the prompt is gone from the
        // back stack once the subscription screen is up.
        SubscribeRouter.startSubscribeActivity(this, 0);
        finish();
    }

    @Override
    public void initViews() {
        findViewById(R.id.iv_go_to_sub).setOnClickListener(view -> dismissDialog(view));
        findViewById(R.id.iv_dismiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activitydiscountdialog;
    }

    @Override
    public void initData() {

    }
}
