/*
 * Lets the user pick a step threshold from five preset Lottie options (100 to 500) or, after the
 * success animation finishes, type a custom value. The constructor applies the locale, then
 * initViews inflates the layout, preselects the option matching the application's current
 * threshold and wires listeners. selectedValue is the shared state: option clicks set it, confirm
 * may override it from the text field, and a positive result goes to the builder's callback before
 * the dialog closes. playOptionAnimation keeps at most one animation running by cancelling and
 * rewinding all six first.
 */
package app.ui.dialog;

import android.animation.Animator;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.R;

import app.common.util.LocaleHelper;
import health.step.walk.WalkApplication;
import health.step.walk.statistics.utils.action.Action1;

public class LottieSelectDialog extends Dialog {
    public Button cancelButton;
    public Button confirmButton;
    public LinearLayout resultLayout;
    public LinearLayout inputLayout;
    public EditText amountInput;
    public TextView titleView;
    /**
     * -1 marks no choice; initViews always overwrites it with one of 100 to 500, and only a typed
     * custom entry can make it non-positive again.
     */
    public int selectedValue = -1;

    // Lottie animation views
    public LottieAnimationView option100Animation;
    public LottieAnimationView option200Animation;
    public LottieAnimationView option300Animation;
    public LottieAnimationView option400Animation;
    public LottieAnimationView option500Animation;
    public LottieAnimationView successAnimation;
    public LottieSelectDialogBuilder builder;

    public LottieSelectDialog(@NonNull Context context, LottieSelectDialogBuilder builder) {
        super(context, R.style.CustomDialog);
        LocaleHelper.applyLocale(context);
        this.builder = builder;
        initViews();
    }

    public final void initViews() {
        // The platform requires requestWindowFeature to precede setContentView and throws
        // otherwise.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_sign_out);

        // Initialize views
        cancelButton = findViewById(R.id.btn_cancel);
        confirmButton = findViewById(R.id.btn_confirm);
        resultLayout = findViewById(R.id.layout_content_error);
        inputLayout = findViewById(R.id.layout_content_edit);
        amountInput = findViewById(R.id.edit_content);
        titleView = findViewById(org.litepal.R.id.title);

        // Initialize Lottie animation views
        option100Animation = findViewById(R.id.option_100_animation);
        option200Animation = findViewById(R.id.option_200_animation);
        option300Animation = findViewById(R.id.option_300_animation);
        option400Animation = findViewById(R.id.option_400_animation);
        option500Animation = findViewById(R.id.option_500_animation);
        successAnimation = findViewById(R.id.success_animation);

        // Set initial state
        inputLayout.setVisibility(View.GONE);

        // Set dialog window attributes
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);

        // Set default selection
        int currentValue = WalkApplication.getInstance().getStepThreshold();
        switch (currentValue) {
            case 100:
                selectedValue = 100;
                playOptionAnimation(option100Animation);
                break;
            case 200:
                selectedValue = 200;
                playOptionAnimation(option200Animation);
                break;
            case 300:
                selectedValue = 300;
                playOptionAnimation(option300Animation);
                break;
            case 400:
                selectedValue = 400;
                playOptionAnimation(option400Animation);
                break;
            case 500:
                selectedValue = 500;
                playOptionAnimation(option500Animation);
                break;
            default:
                selectedValue = 200;
                playOptionAnimation(option200Animation);
                break;
        }

        // Set click listeners for Lottie options
        option100Animation.setOnClickListener(this::onOption100Click);
        option200Animation.setOnClickListener(this::onOption200Click);
        option300Animation.setOnClickListener(this::onOption300Click);
        option400Animation.setOnClickListener(this::onOption400Click);
        option500Animation.setOnClickListener(this::onOption500Click);
        // Clicking the success animation replays it without changing selectedValue; when it
        // finishes, the end listener switches the dialog to custom entry.
        successAnimation.setOnClickListener(this::onSuccessClick);

        // Set up success animation end listener
        successAnimation.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {}

            @Override
            public void onAnimationEnd(Animator animation) {
                // Switch to input state when animation ends
                resultLayout.setVisibility(View.GONE);
                inputLayout.setVisibility(View.VISIBLE);
                titleView.setText(getContext().getResources().getText(R.string.set_step_threshold_free));
            }

            @Override
            public void onAnimationCancel(Animator animation) {}

            @Override
            public void onAnimationRepeat(Animator animation) {}
        });

        // Set button listeners
        cancelButton.setOnClickListener(this::onCancelClick);
        confirmButton.setOnClickListener(this::onConfirmClick);
    }

    /**
     * Each option handler stores its preset and passes the clicked view, which is that option's
     * own field, so playOptionAnimation matches it by identity.
     */
    private void onOption100Click(View v) {
        selectedValue = 100;
        playOptionAnimation(v);
    }

    private void onOption200Click(View v) {
        selectedValue = 200;
        playOptionAnimation(v);
    }

    private void onOption300Click(View v) {
        selectedValue = 300;
        playOptionAnimation(v);
    }

    private void onOption400Click(View v) {
        selectedValue = 400;
        playOptionAnimation(v);
    }

    private void onOption500Click(View v) {
        selectedValue = 500;
        playOptionAnimation(v);
    }

    private void onSuccessClick(View v) {
        // Replay the animation without changing the selection
        playOptionAnimation(v);
    }

    private void onCancelClick(View v) {
        dismiss();
    }

    private void onConfirmClick(View v) {
        // If input layout is visible and has non-empty input
        if (inputLayout.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(amountInput.getText().toString())) {
            try {
                selectedValue = Integer.parseInt(amountInput.getText().toString());
            } catch (NumberFormatException e) {
                // Non-numeric or out-of-int-range text shows a toast and keeps the dialog open
                // with selectedValue unchanged.
                Toast.makeText(getContext(), "select, please!", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        // Catches a typed 0 or negative number, which the parse above has already stored into
        // selectedValue.
        if (selectedValue <= 0) {
            Toast.makeText(getContext(), "select, please!", Toast.LENGTH_SHORT).show();
            return;
        }
        if (builder.getCallback() != null) {
            builder.getCallback().call(selectedValue);
        }
        // dismiss is overridden to cancel the animations, so closing by confirm or by cancel both
        // stop playback.
        dismiss();
    }

    public final void stopAnimations() {
        option100Animation.cancelAnimation();
        option200Animation.cancelAnimation();
        option300Animation.cancelAnimation();
        option400Animation.cancelAnimation();
        option500Animation.cancelAnimation();
        successAnimation.cancelAnimation();
    }

    public final void playOptionAnimation(View selectedView) {
        // Stop all animations first
        stopAnimations();

        // Reset all animations to first frame
        option100Animation.setFrame(0);
        option200Animation.setFrame(0);
        option300Animation.setFrame(0);
        option400Animation.setFrame(0);
        option500Animation.setFrame(0);
        successAnimation.setFrame(0);

        // Play selected animation
        if (selectedView == option100Animation) {
            option100Animation.playAnimation();
        } else if (selectedView == option200Animation) {
            option200Animation.playAnimation();
        } else if (selectedView == option300Animation) {
            option300Animation.playAnimation();
        } else if (selectedView == option400Animation) {
            option400Animation.playAnimation();
        } else if (selectedView == option500Animation) {
            option500Animation.playAnimation();
        } else if (selectedView == successAnimation) {
            successAnimation.playAnimation();
        }
    }

    @Override
    public void dismiss() {
        // Stopping before super.dismiss leaves no Lottie animation running once the window is
        // gone.
        stopAnimations();
        super.dismiss();
    }

    public static final class LottieSelectDialogBuilder {
        public Context context;
        public Action1<Integer> callback;

        public LottieSelectDialogBuilder(Context context) {
            this.context = context;
        }

        public LottieSelectDialogBuilder setCallback(Action1<Integer> callback) {
            this.callback = callback;
            return this;
        }

        /**
         * create passes the builder, and confirm reads the callback from it at click time.
         */
        public LottieSelectDialog create() {
            return new LottieSelectDialog(context, this);
        }

        public Action1<Integer> getCallback() {
            return callback;
        }
    }
}
