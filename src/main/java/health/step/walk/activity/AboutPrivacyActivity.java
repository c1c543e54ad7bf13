package health.step.walk.activity;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.kochava.consent.Consent;
import com.kochava.consent.dialog.DialogNotReadyException;
import com.kochava.consent.usprivacy.dialog.UsPrivacyDialogListener;

/**
 * Screen whose whole content is the US privacy dialog view. It closes itself when the dialog
 * completes or cannot be built.
 */
public class AboutPrivacyActivity extends AppCompatActivity {

    /**
     * Request the US privacy dialog and build its view.
     *
     * @return The view containing the dialog, or null if the dialog is not ready.
     */
    @Nullable
    public final View createDialogView() {
        try {
            // requestDialog throws DialogNotReadyException when the dialog is not ready. That case
            // falls through to the null return below.
            return Consent.getInstance().usPrivacy().requestDialog(this).buildView(new UsPrivacyDialogListener() {
                /**
                 * When the dialog completes, close this screen.
                 */
                @Override
                public void onUsPrivacyDialogComplete() {
                    finish();
                }
            });
        }
        catch (DialogNotReadyException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Use our view creation method.
        final View dialogView = createDialogView();
        if (dialogView == null) {
            // If null then the dialog could not be built.
            // Abort.
            finish();
            return; // Important to return here to avoid using a null view.
        }

        this.setContentView(dialogView);
    }
}
