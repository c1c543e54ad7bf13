/*
 * Shows a full-width, title-less dialog with one confirm button. ActionDialogBuilder collects a
 * no-argument callback, and create() passes the builder itself into the dialog. Clicking confirm
 * dismisses the dialog and then runs the builder's callback, if one is set.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import androidx.annotation.NonNull;

import com.facebook.R;

import health.step.walk.statistics.utils.action.Action0;

public class ActionDialog extends Dialog {
    public Button confirmButton;

    public ActionDialog(@NonNull Context context, ActionDialogBuilder builder) {
        super(context, R.style.CustomDialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_simple_action);

        // Set dialog window attributes
        Window window = getWindow();
        // MATCH_PARENT width with WRAP_CONTENT height makes the dialog span the screen width while
        // growing only as tall as its content.
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);

        bindConfirmButton(builder);
    }

    public final void bindConfirmButton(ActionDialogBuilder builder) {
        confirmButton = findViewById(2131296449);
        // The listener keeps the builder, not the callback, so the callback is read at click time
        // and a setCallback made after create() still takes effect.
        confirmButton.setOnClickListener(v -> onConfirmClick(builder, v));
    }

    private void onConfirmClick(ActionDialogBuilder builder, View v) {
        // Dismissal comes before the callback; with a null callback the click only closes the
        // dialog.
        dismiss();
        if (builder.getCallback() != null) {
            builder.getCallback().call();
        }
    }

    public static final class ActionDialogBuilder {
        public Context context;
        public Action0 callback;

        public ActionDialogBuilder(Context context) {
            this.context = context;
        }

        public ActionDialogBuilder setCallback(Action0 callback) {
            this.callback = callback;
            return this;
        }

        public ActionDialog create() {
            return new ActionDialog(context, this);
        }

        public Action0 getCallback() {
            return callback;
        }
    }
}
