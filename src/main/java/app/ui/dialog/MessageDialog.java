/*
 * Builds an untitled message dialog 300 dp wide with a title and two text buttons, whose views are
 * looked up once in the constructor so the setters can be called any time after construction. Each
 * button handler first passes this dialog and the matching BUTTON_ constant to the optional
 * listener, then dismisses the dialog, so a listener never has to dismiss it itself.
 */
package app.ui.dialog;

import app.common.util.ScreenUtil;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import org.litepal.R;

public class MessageDialog extends Dialog {
    public TextView titleView;
    public TextView negativeButton;
    public TextView positiveButton;

    public MessageDialog(@NonNull Context context) {
        super(context);
        // Window features must be requested before content is added, so this has to stay ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.fitime_core_dialog_message);
        Window window = this.getWindow();
        window.setBackgroundDrawableResource(R.drawable.fitime_core_shape_rectangle_radius_white);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // The width is 300 dp converted to pixels for the screen density, and the height follows
        // the content.
        layoutParams.width = ScreenUtil.dp2px(context, 300f);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);

        titleView = findViewById(R.id.title);
        negativeButton = findViewById(R.id.negative);
        positiveButton = findViewById(R.id.positive);
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    @Override
    public void setTitle(int titleId) {
        titleView.setText(titleId);
    }

    public void setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        // Only the negative button is forced visible here; the positive button keeps whatever
        // visibility the layout gives it.
        negativeButton.setVisibility(View.VISIBLE);
        negativeButton.setText(text);
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(MessageDialog.this, BUTTON_NEGATIVE);
                }
                // Dismissal comes after the listener, so the listener still sees the dialog
                // showing; a null listener just closes it.
                dismiss();
            }
        });
    }

    public void setPositiveButton(String text, DialogInterface.OnClickListener listener) {
        positiveButton.setText(text);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(MessageDialog.this, BUTTON_POSITIVE);
                }
                dismiss();
            }
        });
    }
}
