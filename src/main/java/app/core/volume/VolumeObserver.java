/*
 * Watches system settings and turns the music stream's level into a 0-to-1 ratio through
 * VolumeRatio, reporting it to one listener. start reads and reports the current level before it
 * registers, so the listener has a value right away. After that, onChange reports only when the
 * computed ratio differs from the last reported one. stop unregisters the observer.
 */
package app.core.volume;

import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;
import android.provider.Settings;

/**
 * Observer of system volume change through {@link ContentObserver}
 */
public final class VolumeObserver extends ContentObserver {

    public final Context context;
    public final AudioManager audioManager;
    public final VolumeRatio ratio;
    public final VolumeListener listener;

    /**
     * Last ratio given to the listener; it is set by start and by each reported change.
     */
    public float lastVolume;

    public VolumeObserver(
            Handler handler,
            Context context,
            VolumeRatio ratio,
            VolumeListener listener
    ) {
        super(handler);
        this.context = context;
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.ratio = ratio;
        this.listener = listener;
    }

    public void start() {
        lastVolume = currentVolume();
        notifyListener();
        // notifyDescendants is true, so a change under any settings URI triggers onChange. Many of
        // those changes have nothing to do with volume, hence the comparison there.
        context.getContentResolver().registerContentObserver(
                Settings.System.CONTENT_URI, true, this);
    }

    public void stop() {
        context.getContentResolver().unregisterContentObserver(this);
    }

    public final float currentVolume() {
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        return ratio.compute(currentVolume, maxVolume);
    }

    public final void notifyListener() {
        listener.onVolumeChanged(lastVolume);
    }

    public final boolean hasChanged(float newVolume) {
        return newVolume != lastVolume;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        float newVolume = currentVolume();

        // Only notify the listener when the computed volume actually differs
        if (hasChanged(newVolume)) {
            lastVolume = newVolume;
            notifyListener();
        }
    }
}
