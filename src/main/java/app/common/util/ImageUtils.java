/*
 * Static helpers for images and device details. They read the saved weight and height, find or
 * create a subfolder of the app's external Pictures directory, save a Bitmap there as JPEG, create
 * temporary capture files, share text, and load images into views with Glide. saveBitmap builds on
 * getPicturesSubDir; the other helpers stand alone.
 */
package app.common.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {

  /**
   * The stored float is truncated toward zero, so 65.9 returns 65. A missing key gives 60.
   */
  public static int getSavedWeight() {
    return (int) PreferenceHelper.getInstance().getFloat("key_now_weight", 60f);
  }

  /**
   * The stored float is truncated toward zero. A missing key gives 170.
   */
  public static int getSavedHeight() {
    return (int) PreferenceHelper.getInstance().getFloat("key_now_height", 170f);
  }

  public static int getScreenWidth(Context context) {
    // The result is in physical pixels taken from the current display metrics, not in dp.
    return context.getResources().getDisplayMetrics().widthPixels;
  }

  public static void shareText(Context ctx, String text) {
    Intent intent = new Intent(Intent.ACTION_SEND);
    intent.putExtra(Intent.EXTRA_TEXT, text);
    intent.setType("text/plain");
    ctx.startActivity(Intent.createChooser(intent, "share"));
  }

  /**
   * Returns null when external storage is not mounted, when the folder cannot be created, or on
   * any exception. mkdir creates only one level, so a nested subDir such as a/b fails unless a
   * already exists.
   */
  public static File getPicturesSubDir(Context context, String subDir) {
    File file = null;
    try {
      boolean sdCardExist = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());// 判断sd卡是否存在

      if (sdCardExist) {
        file = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);

        File appDir = new File(file, subDir);
        if (!appDir.exists() && !appDir.mkdir()) {
          return null;
        }

        return appDir;
      }
    } catch (Exception e) {

    }
    return null;
  }


  public static File createTempImageFile(Context context) {
    File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
    File image = null;
    try {
      // Each call creates a new, uniquely named file made of the logo_capture prefix, a generated
      // number and .jpg. If creation fails, null is returned.
      image = File.createTempFile("logo_capture", ".jpg", dir);
    } catch (IOException e) {

    }
    return image;
  }

  public static boolean isInstalledFromStore(Context context) {
    try {
      // True when the package manager reports any installer package name. A null or empty name, or
      // any error, gives false.
      final String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
      return !TextUtils.isEmpty(installer);
    } catch (Throwable e) {
      return false;
    }
  }

  /**
   * Writes a JPEG at quality 100 and overwrites any existing file with the same name. A write
   * error is printed and the File is still returned; null comes back only when the folder is
   * unavailable.
   */
  public static File saveBitmap(Context context, Bitmap bitmap, String fileName, String dirName) {
    File picturesDir = ImageUtils.getPicturesSubDir(context, dirName);
    if (picturesDir == null) return null;
    File storeFile = new File(picturesDir, fileName);
    try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(storeFile))) {
      bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
      bos.flush();
    } catch (IOException e) {
      e.printStackTrace();
    }
    return storeFile;
  }

  public static int getMipmapId(Context context, String resName) {
    // Looks the resource up by name at runtime and returns 0 when no mipmap with that name exists.
    return context.getResources().getIdentifier(resName, "mipmap", context.getPackageName());
  }

  public static void loadMipmapInto(Context context, String resName, ImageView view) {
    Glide.with(context).asDrawable().load(getMipmapId(context, resName)).into(view);
  }

  public static void loadFileInto(Context context, File file, ImageView view) {
    // Unlike loadMipmapInto, this crops the image to a circle before showing it.
    Glide.with(context).load(file).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(view);
  }
}
