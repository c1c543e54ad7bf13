/*
 * Stores and reads a string in the app's private files directory and decides whether it needs
 * refreshing. setCache overwrites one private file with a string's bytes, and getCache reads a
 * file back into a string. isNeedUpdate compares a file's modification date with today through
 * AppConfig.isSameDay. All I/O errors are swallowed, so callers get empty text, a silent no-op or
 * false rather than exceptions.
 */
package health.step.walk.statistics.events;

import app.text.codec.StringDecoder;

import android.content.Context;

import health.step.walk.statistics.utils.AppConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

public class SoundEffectCacheUtil {

    public static final String ccname = StringDecoder.decode(274);

    public static String getCache(Context context) {
        StringBuffer cache = new StringBuffer();
        FileInputStream inputStream = null;
        try {
            // A missing file returns an empty string, and an I/O error mid-read returns whatever
            // was appended so far. Each chunk of up to 1024 bytes is turned into text with the
            // platform default charset.
            inputStream = context.openFileInput(StringDecoder.decode(273));
            byte[] bytes = new byte[1024];
            int len = 0;
            while ((len = inputStream.read(bytes)) != -1) {
                cache.append(new String(bytes, 0, len));
            }
        } catch (FileNotFoundException e) {
            return cache.toString();
        } catch (IOException e) {
            return cache.toString();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    //do nothing
                }
            }
        }
        return cache.toString();
    }

    public static String getCachePath(Context context) {
        return context.getFilesDir().getAbsolutePath();
    }

    public static void setCache(String config, Context context) {
        FileOutputStream fos = null;
        try {
            // MODE_PRIVATE replaces any earlier contents of the file instead of appending to them.
            fos = context.openFileOutput(StringDecoder.decode(270), Context.MODE_PRIVATE);
            fos.write(config.getBytes());
        } catch (FileNotFoundException e) {
            //do nothing
        } catch (IOException e) {
            //do nothing
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    //do nothing
                }
            }
        }
    }

    public static boolean isNeedUpdate(Context context) {
        try {

            File configFile = new File(SoundEffectCacheUtil.getCachePath(context)
                    + StringDecoder.decode(271)
                    + StringDecoder.decode(272));
            // A missing file gives true. Otherwise the result is true only when the file's
            // last-modified day differs from today, and any exception gives false.
            if (!configFile.exists()) return true;
            long lm = configFile.lastModified();
            return !AppConfig.isSameDay(new Date(), new Date(lm));
        } catch (Exception e) {
            // do nothing
        }
        return false;
    }
}
