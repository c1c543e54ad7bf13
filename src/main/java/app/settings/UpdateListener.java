package app.settings;

/**
 * Told how an update download and install went, and given free-form log lines.
 */
public interface UpdateListener {
    void setDownloadSuccess(boolean isSuccess);

    void logEvent(String param1, String param2);

    void setInstallSuccess(boolean isSuccess);
}
