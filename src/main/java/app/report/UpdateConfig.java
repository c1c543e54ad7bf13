/*
 * Supplies the update settings: enabled follows WalkApplication.debugMode at each call, each
 * getConfig call returns a new InstallReporter, and the context is the application instance.
 */
package app.report;

import app.settings.ContextProvider;
import app.settings.UpdateListener;

import android.content.Context;

import health.step.walk.WalkApplication;

public class UpdateConfig implements ContextProvider {

    @Override
    public boolean isEnabled() {
        return WalkApplication.debugMode;
    }

    @Override
    public UpdateListener getConfig() {
        return new InstallReporter();
    }

    @Override
    public Context getContext() {
        return WalkApplication.getInstance();
    }
}
