/*
 * Asks the user for a positive whole number and hands it to a callback. The Builder collects the
 * title and callback, and create() passes the builder to the constructor, which keeps it only
 * inside the confirm listener. Confirm parses the field and calls the callback and dismisses only
 * for a value above zero; empty, unparsable or non-positive input leaves the dialog open with no
 * message. Cancel only dismisses.
 */
package dialog.input;

import app.ui.dialog.BaseDialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import health.step.walk.statistics.utils.action.Action1;

import org.litepal.R;

public class NumberInputDialog extends BaseDialog {
    public TextView titleView;
    public EditText inputField;
    public Button cancelButton;
    public Button confirmButton;

    public static final class Builder {
        public String title;
        public Action1<Integer> callback;
        public Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public NumberInputDialog create(){
            return new NumberInputDialog(context,this);
        }

        public Builder setCallback(Action1<Integer> callback) {
            this.callback = callback;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

    }

    public NumberInputDialog(@NonNull Context context,Builder builder) {
        super(context);
        setContentView(R.layout.dialog_number);
        titleView  = findViewById(R.id.title);
        // The title becomes the "count" string resource, a space and the builder's title; a null
        // or empty title keeps the layout's text.
        if (!TextUtils.isEmpty(builder.title)) {
            titleView.setText(String.format("%s %s",context.getResources().getString(R.string.count),builder.title));
        }
        inputField = findViewById(R.id.input_field);
        cancelButton = findViewById(R.id.btn_cancel);
        confirmButton = findViewById(R.id.btn_confirm);
        cancelButton.setOnClickListener(this::cancel);
        confirmButton.setOnClickListener(view->onConfirmClicked(builder,view));
        setupWindow();
    }

    private void cancel(View view) {
        dismiss();
    }

    private void onConfirmClicked(Builder builder, View view) {
        if (TextUtils.isEmpty(inputField.getText().toString())){
            return;
        }
        // Non-digits or values beyond int range, for example "3000000000", are ignored, and the
        // dialog stays open.
        int count;
        try {
            count =Integer.parseInt(inputField.getText().toString());
        } catch (NumberFormatException e) {
            return;
        }
        // parseInt accepts signs, so "-5" or "0" parse and must be rejected here.
        if (count<=0){
            return;
        }
        if (builder.callback!=null){
            // A null callback still lets confirm close the dialog.
            builder.callback.call(count);
        }
        dismiss();
    }

}
