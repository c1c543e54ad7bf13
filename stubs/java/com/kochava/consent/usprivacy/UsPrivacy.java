// Stand-in for Kochava's US privacy (CCPA) module: consent is not ready, so its dialog can't be had.
package com.kochava.consent.usprivacy;

import android.content.Context;

import com.kochava.consent.dialog.DialogNotReadyException;
import com.kochava.consent.usprivacy.dialog.UsPrivacyDialog;

public final class UsPrivacy {
    public UsPrivacyDialog requestDialog(Context context) throws DialogNotReadyException {
        throw new DialogNotReadyException("US privacy dialog is not ready: no consent configuration");
    }
}
