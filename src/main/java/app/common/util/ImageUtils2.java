package app.common.util;

import OooO0o0.OooO0O0.OooO00o.OooO0O0;
import OooO0o0.OooO0O0.OooO00o.OooOOO.OooOOo0.OooO0Oo.OooOo00;
import OooO0o0.OooO0O0.OooO00o.OooOOo.Oooo000;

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
		OooO0O0.OooOo00(context).OooOO0o().o0ooOOo(getMipmapId(context, resName)).o00oO0o(view);
	}

	public static void loadFileInto(Context context, File file, ImageView view) {
		OooO0O0.OooOo00(context).OooOOo0(file).OooO0O0(Oooo000.Oooooo(new OooOo00())).o00oO0o(view);
	}
}
