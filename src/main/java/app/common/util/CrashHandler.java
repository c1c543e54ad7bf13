/*
 * Catches uncaught exceptions, writes device details and the stack trace to a text file, then ends
 * the process. getInstance gives the one shared handler, and init must run before any crash. init
 * stores the Context and installs the handler as the thread default, keeping the previous one. On
 * a crash, uncaughtException calls handleException. That starts a toast thread, fills the shared
 * deviceInfo map through collectDeviceInfo and writes it with the trace through saveCrashLog.
 */
package app.common.util;

import app.text.codec.CompressedStringTable;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    /**
     * Holds the handler that was the default before init; a null throwable is passed to it instead
     * of being recorded.
     */
    public Thread.UncaughtExceptionHandler defaultHandler;
    public Context context;
    public Map<String, String> deviceInfo = new HashMap<String, String>();

    static {
        CompressedStringTable.decodeString(1254);
    }

    public static CrashHandler instance = new CrashHandler();
    public DateFormat dateFormat = new SimpleDateFormat(CompressedStringTable.decodeString(1233));

    public static CrashHandler getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context;
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();

        Thread.setDefaultUncaughtExceptionHandler(this);
    }


    /**
     * The previous handler takes over only when handleException declines, which happens only for a
     * null throwable, and a previous handler exists. Otherwise, including a null throwable with no
     * previous handler, the thread sleeps 3 seconds so the toast can show, then the process is
     * killed.
     */
    public void uncaughtException(Thread thread, Throwable ex) {
        if (!handleException(ex) && this.defaultHandler != null) {
            this.defaultHandler.uncaughtException(thread, ex);
        } else {
            try {
                Thread.sleep(3000L);
            } catch (InterruptedException e) {
                Logger.logException(CompressedStringTable.decodeString(1234),
                        CompressedStringTable.decodeString(1235),
                        e);
            }
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        }

    }


    /**
     * Returns false only for a null throwable. For any other it shows the crash directory path in
     * a toast, collects device info and saves the log, returning true even if saving fails.
     */
    public final boolean handleException(Throwable ex) {
        if (ex == null) {
            return false;
        } else {
            (new Thread() {
                public void run() {
                    // Toast needs a Looper on its thread, so this background thread prepares one
                    // and loops to stay alive while the toast shows.
                    Looper.prepare();
                    Toast.makeText(getContext(CrashHandler.this),
                            StorageHelper.getCrashDir(getContext(CrashHandler.this)).getAbsolutePath(),
                            Toast.LENGTH_LONG).show();
                    Looper.loop();
                }
            }).start();

            this.collectDeviceInfo(this.context);

            this.saveCrashLog(ex);
        }
        return true;
    }

    /**
     * Adds the app's version name, or a fallback when it is null, and the version code plus a
     * suffix. Then it adds each static field of Build under its field name. A failure on one
     * field, such as toString on a null value, is logged and that field is skipped.
     */
    public void collectDeviceInfo(Context context) {
        try {
            PackageManager ex = context.getPackageManager();

            PackageInfo field;
            if ((field = ex.getPackageInfo(context.getPackageName(), 1)) != null) {
                String psd = field.versionName == null ? CompressedStringTable.decodeString(1236) : field.versionName;
                String versionCodeSuffix = CompressedStringTable.decodeString(1237);
                this.deviceInfo.put(CompressedStringTable.decodeString(1238), psd);
                this.deviceInfo.put(CompressedStringTable.decodeString(1239), (field.versionCode + versionCodeSuffix));
            }
        } catch (PackageManager.NameNotFoundException e) {
            Logger.logException(CompressedStringTable.decodeString(1240), CompressedStringTable.decodeString(1241), e);
        }

        for (Field f : Build.class.getDeclaredFields()) {
            try {
                f.setAccessible(true);
                this.deviceInfo.put(f.getName(), f.get((Object) null).toString());
                Logger.logError(CompressedStringTable.decodeString(1242), f.getName() + CompressedStringTable.decodeString(1243) + f.get((Object) null));
            } catch (Exception e) {
                Logger.logException(CompressedStringTable.decodeString(1244), CompressedStringTable.decodeString(1245), e);
            }
        }
    }

    /**
     * Writes one key, separator, value and terminator per deviceInfo entry, followed by the stack
     * trace. Returns the file name, or null if building or writing the file throws.
     */
    public final String saveCrashLog(Throwable ex) {
        StringBuffer sb = new StringBuffer();
        Iterator printWriter = this.deviceInfo.entrySet().iterator();

        while (printWriter.hasNext()) {
            Map.Entry result = (Map.Entry) printWriter.next();
            String stringWriter = (String) result.getKey();
            String writer = (String) result.getValue();
            String cause = CompressedStringTable.decodeString(1246);
            String next = CompressedStringTable.decodeString(1247);
            sb.append(stringWriter + cause + writer + next);
        }

        StringWriter traceWriter = new StringWriter();
        PrintWriter tracePrinter = new PrintWriter(traceWriter);
        ex.printStackTrace(tracePrinter);


        Throwable throwable;
        // Each cause in the chain is also printed as its own full trace after the main one.
        for (throwable = ex.getCause(); throwable != null; throwable = throwable.getCause()) {
            throwable.printStackTrace(tracePrinter);
        }

        tracePrinter.close();
        String trace = traceWriter.toString();
        sb.append(trace);

        try {
            long timestamp = System.currentTimeMillis();
            String time = this.dateFormat.format(new Date());
            // The name combines the formatted date and the millisecond timestamp between fixed
            // prefix and suffix parts, so two crashes in the same formatted time get distinct
            // names unless they share a millisecond.
            String fileName = CompressedStringTable.decodeString(1248) + time + CompressedStringTable.decodeString(1249) + timestamp + CompressedStringTable.decodeString(1250);
            // When the storage state does not match the expected value, the name is returned but
            // no file is written.
            if (!Environment.getExternalStorageState().equals(CompressedStringTable.decodeString(1251))) {
                return fileName;
            } else {
                File file = new File(StorageHelper.getCrashDir(this.context), fileName);
                FileOutputStream fos = new FileOutputStream(file);
                try {
                    fos.write((sb.toString()).getBytes());
                } finally {
                    fos.close();
                }
                return fileName;
            }
        } catch (Exception e) {
            Logger.logException(CompressedStringTable.decodeString(1252), CompressedStringTable.decodeString(1253), e);
            return null;
        }
    }

    /**
     * Lets the anonymous toast thread read the context field of its enclosing handler.
     */
    public static Context getContext(CrashHandler crashHandler) {
        return crashHandler.context;
    }
}
