/*
 * Supplies a fresh VolumeRatio on each SessionManager.start call.
 */
package app.core.volume;

public class VolumeRatioFactory {

    public VolumeRatio create() {
        return new VolumeRatio();
    }
}
