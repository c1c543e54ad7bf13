package app.common.util;

import android.content.Context;
import android.util.TypedValue;

/**
 * dp to pixels on the context's display; the fraction is cut off.
 */
public class ScreenUtil {

    public static int dp2px(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }
}
