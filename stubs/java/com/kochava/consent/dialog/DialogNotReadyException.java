// Stand-in for Kochava's DialogNotReadyException: thrown when a consent dialog is asked for before consent is ready.
package com.kochava.consent.dialog;

public class DialogNotReadyException extends Exception {
    public DialogNotReadyException(String message) {
        super(message);
    }
}
