package app.settings;

import android.content.Context;

/**
 * What the update module asks of the app: whether it runs, its reporter and a context.
 */
public interface ContextProvider {
    boolean isEnabled();

    UpdateListener getConfig();

    Context getContext();
}
