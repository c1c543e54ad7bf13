// Stand-in for Kochava's US privacy dialog: builds its view; the stand-in UsPrivacy never hands one out.
package com.kochava.consent.usprivacy.dialog;

import android.view.View;

public interface UsPrivacyDialog {
    View buildView(UsPrivacyDialogListener listener);
}
