/*
 * Base for the app's activities that fixes a shared startup and teardown order. The final onCreate
 * registers the activity in ActivityStack, applies the locale and locks portrait. It then lets
 * subclasses run preInit, set content, and run initData and initViews. The first activity pushed
 * onto an empty stack sets AlarmService running, and the last one destroyed clears it. Pressing
 * Home or recent apps finishes the activity.
 */
package health.step.walk.common;

import app.common.util.ActivityStack;
import app.common.util.LocaleHelper;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import app.startup.monitor.HomeKeyReceiver;

import health.step.walk.service.AlarmService;

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * When a subclass sets this to false in preInit, onCreate skips content, the handler, initData
     * and initViews.
     */
    public boolean autoSetContent = true;
    public Handler handler;
    public HomeKeyReceiver homeKeyUtils = null;

    /**
     * onCreate calls this only when autoSetContent holds, and later calls keep the first Handler.
     */
    public final void initHandler() {
        if (handler == null) {
            handler = new Handler(getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    handleMessage2(msg);
                }
            };
        }
    }

    /**
     * Any exception while building the receiver is swallowed and leaves homeKeyUtils null, which
     * onDestroy checks for.
     */
    public final void initHomeKeyListener() {
        try {
            homeKeyUtils = new HomeKeyReceiver(this, new HomeKeyReceiver.HomeKeyListener() {
                @Override
                public void onHome() {
                    try {
                        finish();
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onRecentApps() {
                    try {
                        finish();
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onLock() {

                }
            });
        } catch (Exception e) {

        }
    }

    public void preInit() {
    }

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.getInstance().wrapContext(newBase));
    }


    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        // This is checked before push, so it is true only when no other activity is on the stack.
        if (ActivityStack.getInstance().getStack().isEmpty()) {
            AlarmService.setRunning(this, true);
        }
        ActivityStack.getInstance().push(this);
        LocaleHelper.applyLocale(this);
        // Portrait is forced on every API level except O.
        if (android.os.Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onCreate(savedInstanceState);
        preInit();
        if (autoSetContent) {
            // createContentView is called a second time when it returns non-null, so an override
            // must give a usable view on both calls. Returning null falls back to getLayoutId.
            if (createContentView() != null) {
                setContentView(createContentView());
            } else {
                setContentView(getLayoutId());
            }
            initHandler();
            initData();
            initViews();
        }
        initHomeKeyListener();
    }

    @Override
    public void onDestroy() {
        // Removal comes before the emptiness check, so the last activity to leave sees an empty
        // stack.
        ActivityStack.getInstance().finishActivity(this);
        if (ActivityStack.getInstance().getStack().isEmpty()) {
            AlarmService.setRunning(this, false);
        }
        try {
            if (homeKeyUtils != null) {
                homeKeyUtils.unregister();
            }
        } catch (Exception e) {
        }
        super.onDestroy();
    }


    public abstract void initData();

    public abstract void initViews();

    public abstract int getLayoutId();

    public View createContentView() {
        return null;
    }

    public void handleMessage2(Message msg) {
    }

}
