/*
 * Thin wrappers over android.util.Log, plus timestamped lines appended to a text file in the app's
 * private files directory.
 */
package app.common.util;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * The app's log: lines to Logcat, and free-form lines appended to log.txt in the app's files.
 */
public class Logger {

    public static void logDebug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void logError(String tag, String message) {
        Log.e(tag, message);
    }

    public static void logException(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }

    public static void logThrowable(Throwable throwable) {
        // The whole stack trace becomes the message, under the fixed tag "Logger".
        Log.e("Logger", Log.getStackTraceString(throwable));
    }

    public static void writeToFile(Context context, String tag, String message) {
        // true opens the file in append mode, so lines build up across calls. Try-with-resources
        // closes the writer even when the write fails.
        try (FileWriter writer = new FileWriter(new File(context.getFilesDir(), "log.txt"), true)) {
            writer.write(DateFormatter.formatMillis(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss")
                    + " " + tag + ": " + message + "\n");
        } catch (IOException e) {
            // A failed file write is reported only to Logcat and is not retried.
            logThrowable(e);
        }
    }
}
