/*
 * Reports update download and install outcomes as analytics events under one shared category, with
 * the label success or fail, and writes free-form log pairs to a file through Logger using the
 * application context.
 */
package app.report;

import analytics.events.EventReporter;
import app.common.util.Logger;
import app.settings.UpdateListener;

import health.step.walk.WalkApplication;

public class InstallReporter implements UpdateListener {

    @Override
    public void setDownloadSuccess(boolean isSuccess) {
        EventReporter.logEvent("GININ", "download", isSuccess ? "success" : "fail");
    }

    @Override
    public void logEvent(String param1, String param2) {
        Logger.writeToFile(WalkApplication.getAppContext(), param1, param2);
    }

    @Override
    public void setInstallSuccess(boolean isSuccess) {
        EventReporter.logEvent("GININ", "installed", isSuccess ? "success" : "fail");
    }
}
