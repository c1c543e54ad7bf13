/*
 * A bare full-screen text view that closes on the first touch and, on the way out, also finishes
 * an activity of the process. onCreate reads an optional type extra into historyType and creates a
 * Handler. onDestroy clears handler callbacks and then calls finishFirstActivity, which walks
 * non-public framework fields by reflection to reach the process's activity records.
 */
package health.step.walk.activity;

import app.util.SessionConfig;
import app.common.util.LocaleHelper;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.Map;

public class StepHisthoryActivity extends Activity {
    public TextView contentView;

    public Handler handler;
    /**
     * Replaced only when the type extra is present and non-empty.
     */
    public String historyType = "CAL_BASE";


    @Override public void onCreate(Bundle bundle) {
        LocaleHelper.applyLocale(this);
        super.onCreate(bundle);
        // The extras are read but their values are not used.
        if (getIntent() != null && getIntent().getStringExtra("type") != null && !getIntent().getStringExtra("type").equals("")) {
            historyType = getIntent().getStringExtra("type");
            if (historyType.equals("CAL_BASE") && getIntent() != null && getIntent().getStringExtra("pkg") != null && !getIntent().getStringExtra("pkg").equals("")) {
                getIntent().getStringExtra("pkg");
            }
            if (historyType.equals("CAL_CES") && getIntent() != null && getIntent().getIntExtra("ct", -1) != -1) {
                getIntent().getIntExtra("ct", -1);
                getIntent().getLongExtra("ctm", -1L);
                getIntent().getLongExtra("cts", -1L);
            }
        }

        this.contentView = new TextView(this);
        this.contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        setContentView(this.contentView);
        // Any touch, including the first down event, finishes the activity; returning true
        // consumes the event.
        this.contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                StepHisthoryActivity.this.finish();
                return true;
            }
        });
        this.handler = new Handler();
    }

    // Finishes the first activity recorded by the ActivityThread, found through reflection.
    public final void finishFirstActivity() {
        // The chain is Application.mLoadedApk, then its mActivityThread, then that thread's
        // mActivities map. The first record in the map's iteration order is taken and its activity
        // is finished, which may be this activity itself. Any missing field or failed cast is
        // caught and only printed.
        try {
            Field field1 = Application.class.getDeclaredField("mLoadedApk");
            field1.setAccessible(true);
            Object loadedApk = field1.get(getApplication());
            Field field2 = loadedApk.getClass().getDeclaredField("mActivityThread");
            field2.setAccessible(true);

            Object activityThread = field2.get(loadedApk);
            Field field3 = activityThread.getClass().getDeclaredField("mActivities");
            field3.setAccessible(true);

            Map activities = (Map) field3.get(activityThread);
            // An empty map leaves nothing to finish.
            if (activities.values().size() == 0) {
                return;
            }
            Object[] records = activities.values().toArray();
            if (records.length > 0) {
                Field field4 = records[0].getClass().getDeclaredField("activity");
                field4.setAccessible(true);
                Object activity = field4.get(records[0]);
                boolean bool = activity instanceof StepHisthoryActivity;
                ((Activity) activity).finish();
            }
            return;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        if (this.handler != null) {
            this.handler.removeCallbacks(null);
        }
        // Runs on every destroy, whether the user touched the screen or the activity closed some
        // other way.
        finishFirstActivity();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public StepHisthoryActivity(){
        int state = SessionConfig.STATE_ONE;
    }
}
