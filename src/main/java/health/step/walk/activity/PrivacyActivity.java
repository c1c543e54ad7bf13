/*
 * Shows the privacy settings screen, which has a single row for deleting user data. initViews
 * enables the toolbar up button and wires the row, and initData applies the locale and registers a
 * home-key receiver. That receiver finishes the screen on home unless a recent-apps event came
 * just before it. Tapping the row opens a confirmation dialog, and choosing Delete clears the
 * app's data and then calls finishAffinity to close this task's activities.
 */
package health.step.walk.activity;

import app.common.util.LocaleHelper;
import app.startup.monitor.HomeKeyReceiver;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBar;

import health.step.walk.R;
import health.step.walk.common.BaseActivity;
import health.step.walk.view.PermissionDialog;

public class PrivacyActivity extends BaseActivity implements View.OnClickListener {
    public RelativeLayout deleteRow;
    public HomeKeyReceiver homeKeyReceiver = null; // 获取屏幕广播
    /**
     * Set by onRecentApps and cleared by the next onHome, which then leaves the screen open
     * instead of finishing.
     */
    public boolean recentAppsFlag = false; // 获取最近应用标识

    @Override
    public int getLayoutId() {
        return R.layout.activity_privacy;
    }

    @Override
    public void initViews() {
        ActionBar mToolBar = getSupportActionBar();
        if (mToolBar != null) {
            mToolBar.setDisplayHomeAsUpEnabled(true);
            mToolBar.setTitle(getResources().getString(R.string.privacy));
        }
        deleteRow = findViewById(R.id.deleteRow);
        deleteRow.setOnClickListener(this);
    }

    @Override
    public void initData() {
        LocaleHelper.applyLocale(this);
        initScreenReceiver();
    }

    @Override
    public void onBackPressed() {
        // Back finishes without a result, while the toolbar up item goes through closeWithResult
        // and returns RESULT_OK.
        finish();
    }

    public final void closeWithResult() {
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if(this.homeKeyReceiver != null) {
                this.homeKeyReceiver.unregister();
            }
        } catch (Exception ignored) {}
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home) {
            closeWithResult();
        }
        return true;
    }

    public final void initScreenReceiver() {
        // If creating the receiver fails, the exception is swallowed and homeKeyReceiver stays
        // null, which onDestroy checks for.
        try {
            this.homeKeyReceiver = new HomeKeyReceiver(this, new HomeKeyReceiver.HomeKeyListener() {
                @Override
                public void onHome() {
                    try {
                        if (PrivacyActivity.this.recentAppsFlag) {
                            PrivacyActivity.this.recentAppsFlag = false;
                        } else {
                            finish();
                        }
                    } catch (Exception ignored) {
                        ignored.printStackTrace();
                    }
                }
                @Override
                public void onRecentApps() {
                    PrivacyActivity.this.recentAppsFlag = true;
                }
                @Override
                public void onLock() {
                }
            });
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onClick(View view) {
        if (view.equals(deleteRow)) {
            final PermissionDialog removeDialog = PermissionDialog.newInstance();
            removeDialog.setTitle("");
            // The title is left empty, so the dialog shows only this warning and its two buttons.
            removeDialog.setMessage("Please attention to this: According to relevant regulations, we should delete your existing data if you are going to close it. And this app will NOT work properly.");
            removeDialog.setNegativeButton("Keep", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeDialog.dismiss();
                }
            } );
            removeDialog.setPositiveButton("Delete data", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // User data is cleared before the activities are finished, and the dialog is
                    // dismissed last.
                    clearAppData();
                    finishAffinity();
                    removeDialog.dismiss();
                }
            });
            // Being cancelable means a back press or outside touch dismisses the dialog just like
            // "Keep".
            removeDialog.setCancelable(true);
            removeDialog.show(getFragmentManager(), "PrivacyDialog");
        }
    }

    // clear app data

    public final void clearAppData() {
        // On API 19 (KITKAT) and later the system clears the data through ActivityManager; on
        // older versions the code runs the "pm clear" shell command for its own package.
        try {
            // clearing app data
            if (Build.VERSION_CODES.KITKAT <= Build.VERSION.SDK_INT) {
                ((ActivityManager)getSystemService(ACTIVITY_SERVICE)).clearApplicationUserData(); // note: it has a return value!
            } else {
                Context context = this.getApplicationContext();
                String packageName = context.getPackageName();
                Runtime runtime = Runtime.getRuntime();
                // The command's exit status is never checked, and only an exception thrown while
                // starting the process is caught.
                runtime.exec("pm clear "+packageName);
            }
        } catch(Exception ex) {
            // Any failure is printed and dropped, so the caller still goes on to finishAffinity.
            ex.printStackTrace();

        }
    }
}
