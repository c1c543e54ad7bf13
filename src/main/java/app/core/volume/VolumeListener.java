package app.core.volume;

/**
 * Interface for objects observing device volume changes
 */
public interface VolumeListener {

    /**
     * Invoked when the device volume change. The given volume is expected to satisfy 0 &lt;= volume &lt;= 1.0
     * 0 when device is muted
     * 1 when device is at max volume
     */
    void onVolumeChanged(float volume);
}
