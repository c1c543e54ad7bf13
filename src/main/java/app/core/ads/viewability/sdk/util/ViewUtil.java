package app.core.ads.viewability.sdk.util;

import android.os.Build;
import android.view.View;

public final class ViewUtil {

    /**
     * Returns why the view itself can't be seen, or null when it can.
     */
    public static String readAdId(View view) {
        if (view.getVisibility() == View.INVISIBLE) return "viewInvisible";
        if (view.getVisibility() == View.GONE) return "viewGone";
        if (view.getAlpha() == 0f) return "viewAlphaZero";
        return null;
    }

    /**
     * Views that can't be seen hide nothing, so the walk leaves them out.
     */
    public static boolean isWalkable(View view) {
        return readAdId(view) == null;
    }

    public static boolean isShown(View view) {
        return view.isShown();
    }

    public static float getZ(View view) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? view.getZ() : 0f;
    }
}
