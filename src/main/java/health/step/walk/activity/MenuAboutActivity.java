/*
 * Shows the About screen, with the app version and rows for the website, CCPA consent and privacy
 * settings, plus a debug entry. onActivityCreate applies the locale, inflates the layout, wires
 * the views and registers a home-key receiver. onClick picks its action by comparing the clicked
 * view against the stored row fields. The home key finishes the screen unless a recent-apps event
 * came just before it. The close button and the toolbar up item set RESULT_OK before finishing,
 * while backPressed finishes without setting a result.
 */
package health.step.walk.activity;

import app.common.util.Logger;
import app.common.util.LocaleHelper;
import app.device.DeviceInfo;
import app.startup.monitor.HomeKeyReceiver;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.audience.base.BaseActivity;
import com.kochava.consent.Consent;

import health.step.walk.WalkApplication;

import org.litepal.R;

public class MenuAboutActivity extends BaseActivity implements View.OnClickListener {
    public TextView closeButton;
    public TextView versionText;
    public View debugView;
    /**
     * Incremented by each long press on debugView.
     */
    public int clickCount;
    public RelativeLayout privacyRow;
    public HomeKeyReceiver screenReceiver = null;
    /**
     * Set by onRecentApps and consumed by the next onHome, which then clears it instead of
     * finishing.
     */
    public boolean recentAppsFlag = false; // 获取最近应用标识
    public RelativeLayout websiteRow;
    public RelativeLayout ccpaRow;

    @Override
    public void backPressed() {
        // Finishes without calling setResult, so the caller gets the default result, unlike
        // closeWithResult.
        finish();
    }
    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish() so the slide animations replace the default exit transition.
        overridePendingTransition(R.anim.slide_close_display_down_to_top, R.anim.slide_close_hide_down_to_top);
    }

    @Override
    public void onActivityCreate(Bundle savedInstanceState) {
        LocaleHelper.applyLocale(this);

        setContentView(R.layout.menu);

        initViews();

        initScreenReceiver();
    }

    @Override
    public void onClick(View v) {
        if(v.equals(websiteRow)) {
            openUrl(this.getResources().getString(R.string.website_url));
        }
        else if(v.equals(ccpaRow)) {
            Logger.logError("nukix", "isReady: " + Consent.getInstance().getConfig().isReady() + ", isModePresent: " + Consent.getInstance().getConfig().isModePresent("ccpa"));
            // The privacy screen opens only when the consent config is ready and includes the
            // "ccpa" mode; in every other case a short toast is shown instead.
            if(Consent.getInstance().getConfig().isReady() && Consent.getInstance().getConfig().isModePresent("ccpa")){
                Intent intent = new Intent(this, AboutPrivacyActivity.class);
                startActivity(intent);
            }
            else{
                Logger.logError("nukix", "CCPA does not apply to this user, display an alternate message or dialog of some kind");
                Toast.makeText(this,"CCPA does not apply",Toast.LENGTH_SHORT).show();
            }
        } else if (v.equals(privacyRow)) {
            try {
                Intent intent = new Intent(this, PrivacyActivity.class);
                // With CLEAR_TOP and SINGLE_TOP, an existing PrivacyActivity in the task is
                // brought forward and the activities above it are removed, rather than a second
                // copy being created.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            } catch (Exception ignored) {}
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if(screenReceiver != null) {
                screenReceiver.unregister();
            }
        } catch (Exception ignored) {}
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item is reported as handled, but only the up (home) item closes the screen.
        if(item.getItemId() == android.R.id.home) {
            closeWithResult();
        }
        return true;
    }

    public final void initViews() {

        closeButton = findViewById(R.id.headerCloseButton);
        closeButton.setOnClickListener((v) -> {
            onCloseClick(v);
        });

        versionText = findViewById(R.id.appVersion);

        // The shown text is "v" followed by the version name that DeviceInfo reports.
        String version = "v" + DeviceInfo.getVersionName(getApplicationContext());
        versionText.setText(version);

        privacyRow = this.findViewById(R.id.privacyRow);
        websiteRow = findViewById(R.id.siteRow);
        ccpaRow = findViewById(R.id.ccpaRow);

        debugView = this.findViewById(R.id.debugView);
        // The tap handler that opens TestActivity is attached only in debug mode, while the
        // long-press handler below is attached in every build.
        if (WalkApplication.debugMode) {
            debugView.setOnClickListener((view) -> {
                onDebugClick(view);
            });
        }

        privacyRow.setOnClickListener(this);
        websiteRow.setOnClickListener(this);
        ccpaRow.setOnClickListener(this);

        debugView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                MenuAboutActivity.this.clickCount++;
                Toast.makeText(MenuAboutActivity.this, R.string.app_name, Toast.LENGTH_SHORT).show();
                return true;
            }
        });
    }

    private void onCloseClick(View v) {
        closeWithResult();
    }

    public final void closeWithResult() {
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        finish();
    }

    private void onDebugClick(View v) {
        Intent intent = new Intent(MenuAboutActivity.this, TestActivity.class);
        startActivity(intent);
    }

    public final void initScreenReceiver() {
        // If the receiver cannot be created, the failure is swallowed and screenReceiver stays
        // null, which onDestroy checks for.
        try {
            screenReceiver = new HomeKeyReceiver(this, new HomeKeyReceiver.HomeKeyListener() {
                @Override
                public void onHome() {
                    try {
                        if (MenuAboutActivity.this.recentAppsFlag) {
                            MenuAboutActivity.this.recentAppsFlag = false;
                        } else {
                            finish();
                        }
                    } catch (Exception ignored) {
                    }
                }
                @Override
                public void onRecentApps() {
                    MenuAboutActivity.this.recentAppsFlag = true;
                }
                @Override
                public void onLock() {
                }
            });
        } catch (Exception ignored) {
        }
    }

    public final void openUrl(String strUrl) {
        // ACTION_VIEW hands the URL to whichever app handles it; if none exists, the exception
        // from startActivity is ignored and nothing happens.
        Uri uri = Uri.parse(strUrl);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(intent);
        } catch(Exception ignored) {

        }
    }

}
