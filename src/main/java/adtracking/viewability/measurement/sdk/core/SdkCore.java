/*
 * Runs one-time startup for the measurement code. The context is checked on every init call. Only
 * the first call marks the core initialized and then runs the startup steps in order: it creates
 * the session manager's volume observer, gives the screen-state monitor its context, initializes
 * JsonComparator and stores the context in ContextHolder. Later calls do nothing more.
 */
package adtracking.viewability.measurement.sdk.core;

import app.core.session.ContextHolder;
import app.core.session.ScreenStateMonitor;
import app.core.session.SessionManager;
import app.core.ads.viewability.sdk.util.JsonComparator;
import app.core.util.Validator;

import android.content.Context;

public class SdkCore {

    public boolean initialized;

    public String getVersion() {
        return "1.3.4-Mopub";
    }

    public void init(Context context) {
        this.validateContext(context);
        if (!this.isInitialized()) {
            // The flag is set before the startup steps, so a repeated call skips them.
            this.setInitialized(true);
            SessionManager sessionManager = SessionManager.getInstance();
            sessionManager.start(context);
            ScreenStateMonitor screenStateMonitor = ScreenStateMonitor.getInstance();
            screenStateMonitor.init(context);
            JsonComparator.init(context);
            ContextHolder.getInstance().setContext(context);
        }
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    public final void validateContext(Context context) {
        Validator.requireNonNull(context, "Application Context cannot be null");
    }

    public boolean isInitialized() {
        return initialized;
    }
}
