/*
 * Shows a view supplied through a static field as a full-screen page with a close icon, and runs
 * an optional callback when the page is destroyed. Callers set flurryView and onCloseAction before
 * starting it. onDestroy clears both, so each launch consumes them once.
 */
package health.step.walk.activity;

import app.common.util.Logger;

import android.view.View;
import android.view.ViewGroup;

import com.mopub.mobileads.facebookaudiencenetwork.R;

import health.step.walk.common.BaseActivity;
import health.step.walk.statistics.utils.action.Action0;

public class FlurryFullActivity extends BaseActivity {
    /**
     * Static hand-off from the launcher; it outlives the activity until onDestroy clears it.
     */
    public static View flurryView;
    public static Action0 onCloseAction;

    private void onCloseClicked(View view) {
        finish();
    }

    @Override
    public View createContentView() {
        // A view can have only one parent, so it is detached from any previous container before
        // being returned as this page's content.
        if (flurryView != null){
            ViewGroup viewGroup = (ViewGroup) flurryView.getParent();
            if (viewGroup != null){
                viewGroup.removeView(flurryView);
            }
        }
        return flurryView;
    }

    @Override
    public void initData() {
        Logger.logError(FlurryFullActivity.class.getSimpleName(), "onInitView");
        // With no supplied view there is nothing to show, so the page closes at once.
        if (flurryView == null){
            finish();
            return;
        }
        findViewById(R.id.close_icon).setOnClickListener((view)->{
            onCloseClicked(view);
        });
    }

    @Override
    public void initViews() {

    }

    @Override
    public void onDestroy() {
        // The callback runs at most once per launch because it is nulled right after being called.
        flurryView = null;
        if (onCloseAction != null){
            onCloseAction.call();
        }
        onCloseAction = null;
        super.onDestroy();
    }


    @Override
    public int getLayoutId() {
        return R.layout.layout_flurry_full;
    }
}
