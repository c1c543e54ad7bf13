package app.common.util;

import android.view.MotionEvent;
import android.view.View;

/**
 * Shrinks a button a little while it is pressed. The touch is not consumed, so clicks still fire.
 */
public class TouchScaleListener implements View.OnTouchListener {

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            v.setScaleX(0.9f);
            v.setScaleY(0.9f);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            v.setScaleX(1f);
            v.setScaleY(1f);
        }
        return false;
    }
}
