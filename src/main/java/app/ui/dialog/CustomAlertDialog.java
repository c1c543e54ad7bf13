/*
 * Builds an alert-style dialog from a fixed layout with title, content, custom and button panels,
 * which the constructor looks up once and which are shown or hidden as callers fill them. Each
 * button setter reveals its button, sets its text and wires a listener. That listener reports the
 * platform's positive or negative button code and then dismisses unless the matching auto-dismiss
 * flag is cleared. show() hides the whole button panel when neither button was set, so buttons
 * must be set before show() to appear.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.R;

public class CustomAlertDialog extends Dialog {
    public View rootView;
    public Button negativeButton;
    /**
     * When true, a positive click dismisses after the listener runs; set it to false to keep the
     * dialog open, for instance to validate input first.
     */
    public boolean positiveAutoDismiss = true;
    public boolean negativeAutoDismiss = true;
    public Button positiveButton;
    public View topPanel;
    public View contentPanel;
    public View buttonPanel;
    public View customPanel;
    public View customView;

    public CustomAlertDialog(Context context) {
        super(context, R.style.CustomDialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_dialog);
        rootView = findViewById(R.id.parent_panel);

        // Set dialog window attributes
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);

        topPanel = rootView.findViewById(org.litepal.R.id.topPanel);
        contentPanel = rootView.findViewById(org.litepal.R.id.contentPanel);
        buttonPanel = rootView.findViewById(org.litepal.R.id.buttonPanel);
        customPanel = rootView.findViewById(org.litepal.R.id.customPanel);

        // Hide content and custom panels by default
        contentPanel.setVisibility(View.GONE);
        // Both panels start hidden; setCustomView reveals the custom panel, while the button panel
        // stays visible until show() decides.
        customPanel.setVisibility(View.GONE);
    }

    public Button getNegativeButton() {
        return negativeButton;
    }

    public void setPositiveButton(String text, final DialogInterface.OnClickListener listener) {
        positiveButton = this.buttonPanel.findViewById(R.id.button1);
        positiveButton.setVisibility(View.VISIBLE);
        positiveButton.setText(text);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The listener receives this dialog and BUTTON_POSITIVE, following the
                    // DialogInterface contract; with a null listener the click only applies the
                    // auto-dismiss rule.
                    listener.onClick(CustomAlertDialog.this, DialogInterface.BUTTON_POSITIVE);
                }
                if (positiveAutoDismiss) {
                    CustomAlertDialog.this.dismiss();
                }
            }
        });
    }

    public void setNegativeButton(String text, final DialogInterface.OnClickListener listener) {
        negativeButton = this.buttonPanel.findViewById(R.id.button3);
        negativeButton.setVisibility(View.VISIBLE);
        negativeButton.setText(text);
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Same flow as the positive button, but it reports BUTTON_NEGATIVE and honours
                    // negativeAutoDismiss.
                    listener.onClick(CustomAlertDialog.this, DialogInterface.BUTTON_NEGATIVE);
                }
                if (negativeAutoDismiss) {
                    CustomAlertDialog.this.dismiss();
                }
            }
        });
    }

    public void setCustomView(View customView) {
        this.customPanel.setVisibility(View.VISIBLE);
        FrameLayout customContainer = this.customPanel.findViewById(org.litepal.R.id.custom);
        // Each call adds another child to the custom frame; customView holds only the latest one.
        customContainer.addView(customView);
        this.customView = customView;
    }

    @Override
    public void setTitle(int resId) {
        ((TextView) this.topPanel.findViewById(org.litepal.R.id.title)).setText(resId);
    }

    @Override
    public void setTitle(CharSequence title) {
        ((TextView) this.topPanel.findViewById(org.litepal.R.id.title)).setText(title);
    }

    public void hideTopPanel() {
        this.topPanel.setVisibility(View.GONE);
    }

    @Override
    public void show() {
        // The null checks work because each button field is assigned only by its setter; with
        // neither set, the empty button panel is removed from layout.
        if (positiveButton == null && negativeButton == null)
            this.buttonPanel.setVisibility(View.GONE);
        super.show();
    }
}
