/*
 * Collects a feedback category and free text from the user and hands them to an email app as a
 * prefilled message. initViews makes the four category rows act as a single-choice group, tracked
 * by four booleans and their icons. It also enables the submit icon only while the text box holds
 * text, and routes the keyboard's send action to that same icon. sendFeedbackEmail builds the body
 * from those fields plus device details and starts a SENDTO intent. A HomeKeyReceiver created in
 * onCreate closes the screen on Home and is unregistered in onDestroy.
 */
package health.step.walk.activity;

import app.common.util.AppVersionInfo;
import app.common.util.LocaleHelper;
import app.startup.monitor.HomeKeyReceiver;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import java.util.Locale;

import org.litepal.R;

/**
 * Acts as the click listener for both the submit icon and the toolbar; onClick tells them apart by
 * view id.
 */
public class FeedBackActivity extends Activity implements View.OnClickListener {

    /**
     * Category flags for the four rows. Each row handler sets its own flag true and the other
     * three false, so at most one is true. All false means no category was chosen.
     */
    boolean typeOneSelected = false;

    boolean typeTwoSelected = false;

    boolean typeThreeSelected = false;

    boolean typeFourSelected = false;

    EditText feedbackText;

    ImageView submitButton;

    Toolbar toolbar;

    ImageView typeOneIcon;

    ImageView typeTwoIcon;

    ImageView typeThreeIcon;

    ImageView typeFourIcon;

    View feedbackTypeOneView;

    View feedbackTypeTwoView;

    View feedbackTypeThreeView;

    View feedbackTypeFourView;

    /**
     * Stays null if creating the receiver in onCreate throws, which is why onDestroy checks it
     * before unregistering.
     */
    private HomeKeyReceiver homeKeyWatcher = null;
    /**
     * Set when the recent-apps key is seen, so that the next Home event is absorbed once instead
     * of finishing the screen.
     */
    private boolean recentAppsShown = false;

    /**
     * Static accessors that the anonymous home-key listener in onCreate uses to read and write
     * recentAppsShown on the enclosing activity.
     */
    private static boolean isRecentAppsShown(FeedBackActivity activity){
        return activity.recentAppsShown;
    }

    private static boolean setRecentAppsShown(FeedBackActivity activity, boolean shown) {
        return activity.recentAppsShown = shown;
    }

    /**
     * NEW_TASK lets callers start this screen from a non-Activity context, such as a service or
     * the application object.
     */
    public static Intent createIntent(Context context) {
        Intent feedbackActivity = new Intent(context, FeedBackActivity.class);
        feedbackActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return feedbackActivity;
    }

    /**
     * Also reached from a toolbar tap through onClick; both paths simply close the screen.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Writes the body in a fixed order: the category line if any flag is set, the typed feedback,
     * then language, device model and SDK level, and hides the keyboard before the feedback line.
     * Example: with category three chosen and text "crash on start", the body holds the type
     * header with the feature-request string, a blank line, then "Feedback : crash on start".
     * finish runs only after startActivity returns; if startActivity throws, for example when no
     * app handles mailto, the catch prints the trace and the screen stays open.
     */
    public final void sendFeedbackEmail() {
        try {
            StringBuffer stringBuffer = new StringBuffer();
            // When no category was picked, the "Feedback type" header is left out entirely.
            if (typeTwoSelected || typeOneSelected || typeThreeSelected || typeFourSelected) {
                stringBuffer.append("Feedback type : ");
                // Category two is written before category one, but because at most one flag is
                // set, only one type line ever appears.
                if (typeTwoSelected) {
                    stringBuffer.append(getText(R.string.add_change_wallpaper) + "\n");
                    stringBuffer.append("\n");
                }
                if (typeOneSelected) {
                    stringBuffer.append(getText(R.string.bug_report) + "\n");
                    stringBuffer.append("\n");
                }
                if (typeThreeSelected) {
                    stringBuffer.append(getText(R.string.request_for_feature) + "\n");
                    stringBuffer.append("\n");
                }
                if (typeFourSelected) {
                    stringBuffer.append(getText(R.string.other_purpose) + "\n");
                    stringBuffer.append("\n");
                }
            }
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(feedbackText.getWindowToken(), 0);
            stringBuffer.append("Feedback : " + feedbackText.getText().toString() + "\n");
            stringBuffer.append("\n");
            stringBuffer.append("\n");
            stringBuffer.append("Language : " + Locale.getDefault().getLanguage() + "\n");
            stringBuffer.append("Phone Model : " + Build.MODEL + "\n");
            stringBuffer.append("System Version : " + Build.VERSION.SDK + "\n");
            // A SENDTO intent with a mailto URI as its data limits the handlers to email apps. The
            // subject is the app name, " v", the version name from AppVersionInfo, and "
            // Feedback".
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            Uri parse = Uri.parse("mailto:feedback@support.example");
            intent.putExtra(Intent.EXTRA_SUBJECT, getText(R.string.app_name) + " v" + AppVersionInfo.getVersionName(this) + " Feedback");
            intent.putExtra(Intent.EXTRA_TEXT, stringBuffer.toString());
            intent.setData(parse);
            startActivity(intent);
            finish();
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    /**
     * Must run after setContentView because it looks up every view by id. The submit icon starts
     * at half alpha and disabled, so nothing can be sent until the text watcher sees input.
     */
    public final void initViews() {
        submitButton = findViewById(R.id.submit_icon);
        feedbackText = findViewById(R.id.feedback_text);
        toolbar = findViewById(com.mopub.mobileads.facebookaudiencenetwork.R.id.toolbar);
        typeOneIcon = findViewById(R.id.type_one_icon);
        typeTwoIcon = findViewById(R.id.type_two_icon);
        typeThreeIcon = findViewById(R.id.type_three_icon);
        typeFourIcon = findViewById(R.id.type_four_icon);
        feedbackTypeOneView = findViewById(R.id.feedback_type_one_view);
        feedbackTypeTwoView = findViewById(R.id.feedback_type_two_view);
        feedbackTypeThreeView = findViewById(R.id.feedback_type_three_view);
        feedbackTypeFourView = findViewById(R.id.feedback_type_four_view);
        // Each row handler marks its own icon selected and resets the other three, keeping the
        // flags mutually exclusive. Tapping the chosen row again keeps it selected.
        feedbackTypeOneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                typeOneIcon.setImageResource(R.mipmap.feedback_type_select_icon);
                typeTwoIcon.setImageResource(R.mipmap.feedback_type_default_icon);
                typeThreeIcon.setImageResource(R.mipmap.feedback_type_default_icon);
                typeFourIcon.setImageResource(R.mipmap.feedback_type_default_icon);
                typeOneSelected = true;
                typeTwoSelected = false;
                typeThreeSelected = false;
                typeFourSelected = false;
            }
        });
        feedbackTypeTwoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                typeOneIcon.setImageResource(R.mipmap.feedback_type_default_icon);
                typeTwoIcon.setImageResource(R.mipmap.feedback_type_select_icon);
                typeThreeIcon.setImageResource(R.mipmap.feedback_type_default_icon);
                typeFourIcon.setImageResource(R.mipmap.feedback_type_default_icon);
                typeOneSelected = false;
                typeTwoSelected = true;
                typeThreeSelected = false;
                typeFourSelected = false;
            }
        });
        feedbackTypeThreeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                typeOneIcon.setImageResource(R.mipmap.feedback_type_default_icon);
                typeTwoIcon.setImageResource(R.mipmap.feedback_type_default_icon);
                typeThreeIcon.setImageResource(R.mipmap.feedback_type_select_icon);
                typeFourIcon.setImageResource(R.mipmap.feedback_type_default_icon);
                typeOneSelected = false;
                typeTwoSelected = false;
                typeThreeSelected = true;
                typeFourSelected = false;
            }
        });
        feedbackTypeFourView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                typeOneIcon.setImageResource(R.mipmap.feedback_type_default_icon);
                typeTwoIcon.setImageResource(R.mipmap.feedback_type_default_icon);
                typeThreeIcon.setImageResource(R.mipmap.feedback_type_default_icon);
                typeFourIcon.setImageResource(R.mipmap.feedback_type_select_icon);
                typeOneSelected = false;
                typeTwoSelected = false;
                typeThreeSelected = false;
                typeFourSelected = true;
            }
        });
        feedbackText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Submits on the Send action or an Enter key event. Any other action returns false
                // and leaves it to the default handling.
                if (actionId != EditorInfo.IME_ACTION_SEND) {
                    // keyEvent can be null when the call comes from an IME action, hence the null
                    // check before reading the key code.
                    boolean enterPressed = keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER;
                    if (!enterPressed) {
                        return false;
                    }
                }
                // Goes through the submit icon's click, so sending takes the same onClick path as
                // a tap.
                submitButton.performClick();
                return true;
            }
        });
        feedbackText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // Any non-empty text enables submit, even whitespace only. Clearing the box
                // returns the icon to half alpha and disabled.
                if (editable != null && !editable.toString().isEmpty()) {
                    submitButton.setAlpha(1.0f);
                    submitButton.setEnabled(true);
                    return;
                }
                submitButton.setAlpha(0.5f);
                submitButton.setEnabled(false);
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }
        });
        submitButton.setAlpha(0.5f);
        submitButton.setEnabled(false);
        submitButton.setOnClickListener(this);
        toolbar.setOnClickListener(this);
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        // Runs before super.onCreate and setContentView, so the layout is inflated only after the
        // locale helper has been applied.
        LocaleHelper.applyLocale(this);
        super.onCreate(bundle);
        setContentView(R.layout.feedback_layout);
        initViews();
        try {
            // If the constructor throws, the empty catch swallows it, leaving homeKeyWatcher null
            // and the screen with no home-key handling.
            homeKeyWatcher = new HomeKeyReceiver(this, new HomeKeyReceiver.HomeKeyListener() {
                @Override
                public void onHome() {
                    // Home normally finishes this screen. After a recent-apps event, the next Home
                    // only clears the flag and the screen stays open. Lock events are ignored.
                    if (FeedBackActivity.isRecentAppsShown(FeedBackActivity.this)) {
                        FeedBackActivity.setRecentAppsShown(FeedBackActivity.this, false);
                    } else {
                        finish();
                    }
                }

                @Override
                public void onRecentApps() {
                    FeedBackActivity.setRecentAppsShown(FeedBackActivity.this, true);
                }

                @Override
                public void onLock() {

                }
            });
        } catch (Exception e) {

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        HomeKeyReceiver homeKeyReceiver = homeKeyWatcher;
        if (homeKeyReceiver != null) {
            homeKeyReceiver.unregister();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onClick(View view) {
        // Toolbar taps close the screen and submit taps send the email; any other id is ignored.
        int id = view.getId();
        if (id != com.mopub.mobileads.facebookaudiencenetwork.R.id.toolbar) {
            if (id == R.id.submit_icon) {
                sendFeedbackEmail();
            }
        } else {
            onBackPressed();
        }
    }
}
