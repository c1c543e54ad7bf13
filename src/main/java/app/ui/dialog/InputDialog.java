/*
 * Shows a dialog that asks for a positive whole number, with a fixed icon and title. It reuses a
 * layout whose error section is hidden and whose edit section is shown. Confirm parses the text
 * and passes the number to the builder's Action1 callback before dismissing; cancel just
 * dismisses. InputDialogBuilder holds the context and callback, and create() hands the builder to
 * the dialog.
 */
package app.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import health.step.walk.statistics.utils.action.Action1;

import org.litepal.R;

public class InputDialog extends BaseDialog {
    public ImageView iconView;
    public LinearLayout errorLayout;
    public LinearLayout contentLayout;
    public Button cancelButton;
    public Button confirmButton;
    public TextView titleView;
    public EditText inputField;
    public InputDialog(@NonNull Context context,InputDialogBuilder builder) {
        super(context);
        setContentView(R.layout.dialog_sign_out);

        iconView = findViewById(R.id.icon);
        errorLayout = findViewById(R.id.layout_content_error);
        errorLayout.setVisibility(View.GONE);
        contentLayout = findViewById(R.id.layout_content_edit);
        contentLayout.setVisibility(View.VISIBLE);
        cancelButton = findViewById(R.id.btn_cancel);
        confirmButton = findViewById(R.id.btn_confirm);
        titleView = findViewById(R.id.title);
        inputField = findViewById(R.id.edit_content);


        iconView.setImageResource(R.drawable.ic_gift);
        titleView.setText(context.getString(R.string.dialog_title_input));

        cancelButton.setOnClickListener(this::onCancelClick);
        confirmButton.setOnClickListener(v -> onConfirmClick(builder,v));

        initWindow();

    }
    private void onCancelClick(View v) {
        dismiss();
    }

    private void onConfirmClick(InputDialogBuilder builder,View v) {
        // Invalid input is ignored silently and the dialog stays open: empty text, non-numeric
        // text like "12a", values beyond int range like "3000000000" (parseInt throws), and zero
        // or negatives like "-5" all return here or below, while "25" reaches the callback as 25.
        if (TextUtils.isEmpty(inputField.getText().toString())) {
            return;
        }
        int amount;
        try {
            amount = Integer.parseInt(inputField.getText().toString());
        } catch (NumberFormatException e) {
            return;
        }

        if (amount <= 0) {
            return;
        }
        if (builder.getCallback() != null) {
            builder.getCallback().call(amount);
        }
        // The callback runs before dismiss and is looked up on the builder at click time.
        dismiss();
    }
    public static final class InputDialogBuilder {
        public Context context;
        public Action1<Integer> callback;
        public InputDialogBuilder(Context context) {
            this.context = context;
        }
        public InputDialogBuilder setCallback(Action1<Integer> callback){
            this.callback = callback;
            return this;
        }
        public InputDialog create(){
            return new InputDialog(context, this);
        }
        public Action1<Integer> getCallback() {
            return callback;
        }
    }
}
