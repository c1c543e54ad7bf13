/*
 * Decodes a Bitmap from a file in the app's assets; loadBitmap only delegates to loadAsset, and
 * the static block builds a bitmap cache sized in kilobytes.
 */
package app.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.collection.LruCache;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapLoader {

    /**
     * Reads the whole asset into memory in 1 KB chunks, then decodes the bytes in one go. A
     * missing or unreadable asset returns null, and BitmapFactory also returns null when the bytes
     * are not a decodable image.
     */
    public static Bitmap loadAsset(Context context, String fileName) {
        try (InputStream inputStream = context.getAssets().open(fileName)) {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream(1024);

            byte[] buffer = new byte[1024];
            while (true) {
                int read = inputStream.read(buffer);
                if (read == -1) {
                    break;
                } else {
                    outputStream.write(buffer, 0, read);
                }
            }
            outputStream.flush();
            outputStream.close();

            byte[] array = outputStream.toByteArray();
            return BitmapFactory.decodeByteArray(array, 0, array.length);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Bitmap loadBitmap(Context context, String fileName) {
        return loadAsset(context, fileName);
    }

    static {
        // Cache sized to an eighth of the available memory, in kilobytes; it is built but never kept.
        new LruCache<String, Bitmap>(
                (int) (Runtime.getRuntime().maxMemory() / 1024) / 8) {

            // Weighs entries in kilobytes to match the unit of the size limit; a 400×300 ARGB_8888
            // bitmap is 480,000 bytes, counted as 468.
            public int sizeOf(String key, Bitmap value) {
                return value.getByteCount() / 1024;
            }

        };
    }

}
