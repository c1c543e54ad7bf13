/*
 * Lazily created shared wrapper that reads and writes string values in SharedPreferences files
 * named by decoded strings, opened in private mode (0).
 */
package app.device;

import android.content.Context;
import android.content.SharedPreferences;

import app.text.codec.StringLookup;

public class PrefsStore {

    public static PrefsStore instance;

    // Decoded at class load; the results are not kept.
    static {
        StringLookup.StringDecoder2.decodeString(32);
        StringLookup.StringDecoder2.decodeString(33);
        StringLookup.StringDecoder2.decodeString(34);
        StringLookup.StringDecoder2.decodeString(35);
        instance = null;
    }

    public static PrefsStore getInstance() {
        if (instance == null) {
            synchronized (PrefsStore.class) {
                if (instance == null) {
                    instance = new PrefsStore();
                }
            }
        }
        return instance;
    }

    /**
     * Returns def when the key is absent; the decoded fallback covers only a null preferences
     * object.
     */
    public String getString(Context context, String key, String def) {
        SharedPreferences prefs =
                context.getSharedPreferences(StringLookup.StringDecoder2.decodeString(23), 0);
        if (prefs == null) return StringLookup.StringDecoder2.decodeString(24);
        return prefs.getString(key, def);
    }

    /**
     * commit writes synchronously and returns whether the write succeeded, so a caller on the main
     * thread waits for the disk.
     */
    public boolean putString(Context context, String key, String value) {

        SharedPreferences.Editor editor =
                context.getSharedPreferences(StringLookup.StringDecoder2.decodeString(29), 0).edit();
        if (editor == null) return false;
        return editor.putString(key, value).commit();
    }
}
