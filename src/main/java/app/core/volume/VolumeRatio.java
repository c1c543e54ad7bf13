/*
 * Converts a level and its maximum to a 0..1 ratio: 7 of 15 gives about 0.467, and any nonpositive
 * input gives 0.
 */
package app.core.volume;

/**
 * Compute current device volume ratio
 */
public class VolumeRatio {

    public float compute(int currentVolume, int maxVolume) {
        if (maxVolume <= 0 || currentVolume <= 0) {
            return 0.0f;
        }

        float ratio = (float) currentVolume / maxVolume;

        return ratio > 1.0f ? 1.0f : ratio;
    }
}
