// Stand-in for Kochava's UsPrivacyDialogListener: told when the US privacy dialog completes.
package com.kochava.consent.usprivacy.dialog;

public interface UsPrivacyDialogListener {
    void onUsPrivacyDialogComplete();
}
