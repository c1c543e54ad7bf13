package app.common.util;

/**
 * Told when a settings dialog has saved its choice.
 */
public interface Callback {
    void onComplete();
}
