package app.common.util;

import android.content.Context;

import java.io.File;

public class StorageHelper {
    /** Where crash logs go: the app's external "crash" folder, or its files folder without one. */
    public static File getCrashDir(Context context) {
        File dir = context.getExternalFilesDir("crash");
        return dir != null ? dir : context.getFilesDir();
    }
}
