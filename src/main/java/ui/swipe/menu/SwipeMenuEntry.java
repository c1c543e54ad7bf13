package ui.swipe.menu;

import android.content.Context;

import com.yanzhenjie.recyclerview.SwipeMenuItem;

/**
 * One button of a row's swipe menu (text, size and colours through SwipeMenuItem's setters).
 */
public class SwipeMenuEntry extends SwipeMenuItem {
    public SwipeMenuEntry(Context context) {
        super(context);
    }
}
