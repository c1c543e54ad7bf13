/*
 * Holds one TextToSpeech engine for the process. init starts it once from the application context,
 * speak and isSpeaking use it, and shutdown frees it so a later init can start a new engine.
 */
package app.common.util;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import java.util.Locale;

/**
 * Speaks the workout cues through Android's TextToSpeech. Until init (or after shutdown) every
 * call does nothing.
 */
public class SpeechHelper {
    private static final SpeechHelper instance = new SpeechHelper();
    public TextToSpeech tts;

    public static SpeechHelper getInstance() {
        return instance;
    }

    public void init(Context context) {
        if (tts != null) {
            return;
        }
        // The listener runs once the engine is ready. It sets US English only if setup succeeded
        // and shutdown has not cleared tts in the meantime.
        tts = new TextToSpeech(context.getApplicationContext(), status -> {
            if (status == TextToSpeech.SUCCESS && tts != null) {
                tts.setLanguage(Locale.US);
            }
        });
    }

    public void speak(String text) {
        if (tts != null) {
            // QUEUE_FLUSH drops any cue still playing or queued, so the newest cue starts at once;
            // the text doubles as the utterance id.
            tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, text);
        }
    }

    public boolean isSpeaking() {
        return tts != null && tts.isSpeaking();
    }

    public void shutdown() {
        if (tts != null) {
            tts.shutdown();
            tts = null;
        }
    }
}
