/*
 * A FrameLayout that claims every touch gesture for itself, so none of its child views ever
 * receive touch events.
 */
package health.step.walk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class UnTouchFrameLayout extends FrameLayout {

    public UnTouchFrameLayout(@NonNull Context context) {
        super(context);
    }

    public UnTouchFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public UnTouchFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public UnTouchFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Returning true, even for ACTION_DOWN, sends the whole gesture to this layout's own
     * onTouchEvent, and children see none of it.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }
}
