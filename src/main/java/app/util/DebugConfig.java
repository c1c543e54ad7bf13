/*
 * Holds a context and a debug flag set once at construction; getContext returns the stored
 * context.
 */
package app.util;

import android.content.Context;

public class DebugConfig {

    public Context context;
    public boolean debug;

    public DebugConfig(Context context, String from, boolean debug) {
        this.context = context;
        this.debug = debug;
    }

    public Context getContext() {
        return context;
    }
}
