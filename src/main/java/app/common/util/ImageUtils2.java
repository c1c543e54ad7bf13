package app.common.util;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;

import android.content.Context;
import android.widget.ImageView;

import java.io.File;

public class ImageUtils2 {
	/**
	 * getIdentifier returns 0 when no mipmap with this name exists in the app's package.
	 */
	public static int getMipmapId(Context context, String resName) {
		return context.getResources().getIdentifier(resName, "mipmap", context.getPackageName());
	}

	public static void loadMipmapInto(Context context, String resName, ImageView view) {
		Glide.with(context).asDrawable().load(getMipmapId(context, resName)).into(view);
	}

	public static void loadFileInto(Context context, File file, ImageView view) {
		Glide.with(context).load(file).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(view);
	}
}
