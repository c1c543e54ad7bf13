/*
 * Keeps one SoundPool shared by the process. init creates it lazily, allowing two simultaneous
 * streams on the music stream, and release frees it.
 */
package app.common.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

/**
 * Holds the workout screen's SoundPool between init and release.
 */
public class SoundPlayer {
    private static final SoundPlayer instance = new SoundPlayer();
    public SoundPool soundPool;

    public static SoundPlayer getInstance(Context context) {
        return instance;
    }

    public void init(Context context) {
        if (soundPool == null) {
            soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
        }
    }

    public void release() {
        if (soundPool != null) {
            soundPool.release();
            // Cleared after release so a later init builds a fresh pool instead of reusing a
            // released one.
            soundPool = null;
        }
    }
}
