/*
 * Shows an app-upgrade prompt whose behaviour depends on a config string. parseConfig stores the
 * config's fields in static fields that every instance shares. shouldShowUpgrade reads those
 * fields, the first-launch time and the last-show timestamp to decide whether to prompt. show()
 * displays the dialog and saves that timestamp. onCreateView inflates the layout, applies the
 * message and policy, and wires the buttons. The update button opens the app's store page.
 */
package health.step.walk.view;

import app.common.util.PrefStore;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import health.step.walk.R;
import health.step.walk.WalkApplication;
import health.step.walk.statistics.utils.AppConfig;

import java.util.Date;

/**
 * Values from parseConfig are static, so they must be parsed before a dialog is created, and each
 * dialog reads the latest values.
 */
public class UpgradeDialog extends DialogFragment {

    public TextView messageView;
    public TextView updateButton;
    public TextView cancelButton;
    /**
     * Called from onDismiss, whichever button or path closed the dialog.
     */
    public OnDismissListener dismissListener;

    public interface OnDismissListener {
        void onDismiss();
    }

    public static UpgradeDialog newInstance() {
        return new UpgradeDialog();
    }

    public UpgradeDialog setTitle(String title) {
        return this;
    }

    public UpgradeDialog setMessage(String message) {
        return this;
    }

    public static int showMode;
    public static String appId;
    /**
     * The default "1" means that, if no config is parsed, the dialog shows at most once per day,
     * unless showMode stays 0.
     */
    public static String showPolicy = "1";
    public static String upgradeMessage;

    // Config format: "showMode;showPolicy;message;appId"
    public static void parseConfig(String config) {
        try {
            // A null or empty config leaves all four static fields at their previous values.
            if (config != null && !config.equals("")) {
                // String.split drops trailing empty parts, so "1;2;msg;" gives three values and is
                // ignored entirely.
                String[] values = config.split(";");
                if (values != null && values.length >= 4) {
                    // If the first part is not numeric, parseInt throws before any field is
                    // assigned, and the exception is only logged. For example, "1;3;New
                    // version;pkg" sets showMode 1, policy 3, the message and appId "pkg".
                    showMode = Integer.parseInt(values[0]);
                    showPolicy = values[1];
                    upgradeMessage = values[2];
                    appId = values[3];
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Policy "1" shows at most once per calendar day since the last show; "2" and "3" show every
     * time; any other policy never shows. A showMode of 0 always hides it.
     */
    public static boolean shouldShowUpgrade() {
        if (showMode == 0)
            return false;
        try {
            // Prompts are suppressed on the day of first launch. If this check throws, the
            // exception is logged and the policy check still runs.
            Date insDate = new Date(WalkApplication.getFirstLaunchTime());
            Date nowDate = new Date();
            if (AppConfig.isSameDay(insDate, nowDate)) // 安装时间是今日就不显示
                return false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        boolean result = false;
        // -1 means the dialog has never been shown; show() writes this value.
        long lastShow = PrefStore.getInstance("default_sharepreferences_file_name").getLong("UPGRADE_LAST_SHOW", -1L);
        if (showPolicy.equals("1")) {
            // A missing value (-1) becomes a date near the epoch, which is never today, so a first
            // show is allowed. A stored 0 or any negative other than -1 blocks the show.
            if ((lastShow == -1 || lastShow > 0) && !AppConfig.isSameDay(new Date(lastShow), new Date())) {
                result = true;
            }
        } else if (showPolicy.equals("2")) {
            result = true;
        } else if (showPolicy.equals("3")) {
            result = true;
        }
        return result;
    }

    public static void show(Activity activity) {
        try {
            UpgradeDialog dialog = newInstance();
            dialog.setTitle(WalkApplication.getAppContext().getResources().getString(2131821071));
            dialog.setMessage(WalkApplication.getAppContext().getResources().getString(2131820774));
            // With cancelling off, back and outside taps do not close the dialog, so only the
            // buttons dismiss it.
            dialog.setCancelable(false);
            dialog.show(activity.getFragmentManager(), "UpgradeDialog");
            // The timestamp is written right after show() is called, and shouldShowUpgrade's
            // once-per-day check for policy "1" depends on it.
            PrefStore.getInstance("default_sharepreferences_file_name").
                putLong2("UPGRADE_LAST_SHOW", System.currentTimeMillis());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs the buttons found in onCreateView; calling it earlier hits null fields.
     */
    public final void bindListeners() {
        updateButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                UpgradeDialog.this.dismiss();

                Intent mIntent = new Intent();
                try {
                    mIntent.setAction("android.intent.action.VIEW");
                    mIntent.setData(Uri.parse("market://details?id=" + appId));
                    // Pins the intent to the store app's package. If that app is missing,
                    // startActivity throws ActivityNotFoundException and the web page below is
                    // opened instead.
                    mIntent.setPackage("com.android.vending");
                    // NEW_TASK is needed because the activity is started from the application
                    // context, not an Activity.
                    mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    WalkApplication.getAppContext().startActivity(mIntent);
                } catch (ActivityNotFoundException e) {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + appId));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    WalkApplication.getAppContext().startActivity(intent);
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                UpgradeDialog.this.dismiss();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The window feature must be requested before the content view is set, which happens after
        // onCreateView returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(2131492984, null);
        RelativeLayout btnContainer = view.findViewById(R.id.button_container);
        updateButton = view.findViewById(R.id.confirm_button);
        cancelButton = view.findViewById(R.id.cancel_button);
        messageView = view.findViewById(R.id.upgrade_message_view);
        // When the config gives no message, the text from the inflated layout stays.
        if (upgradeMessage != null && !upgradeMessage.equals("")) {
            messageView.setText(upgradeMessage);
        }
        // Policy "3" removes the cancel button, and the dialog is not cancelable, so the only way
        // out is the update button.
        if (showPolicy != null && showPolicy.equals("3"))
            cancelButton.setVisibility(View.GONE);

        bindListeners();
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (this.dismissListener != null)
            this.dismissListener.onDismiss();
    }

    @Override
    public void onResume() {
        // A transparent window background leaves only the inflated layout visible, not the default
        // dialog frame.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        super.onResume();
    }

    @Override
    public void setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
    }
}
