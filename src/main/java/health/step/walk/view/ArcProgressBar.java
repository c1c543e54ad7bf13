/*
 * Draws an open ring in two passes: a full track arc, then a coloured arc over the filled share.
 * The setters store a value and invalidate. setCurrentValue either sets progress directly or runs
 * an animator that calls setProgress on each frame.
 */
package health.step.walk.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import health.step.walk.R;

/**
 * The dashboard's step ring: an open arc filled in proportion to progress over maxProgress.
 */
public class ArcProgressBar extends View {
    /**
     * Android measures angles clockwise from three o'clock, so 135 starts the arc at lower left,
     * and a 270-degree sweep ends at lower right, leaving the bottom quarter open.
     */
    private static final float START_DEGREES = 135f;
    private static final float SWEEP_DEGREES = 270f;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float maxProgress = 100;
    private float progress;

    public ArcProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(getResources().getDimension(R.dimen.width_stroke));
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
        invalidate();
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    /**
     * Moves the ring to value, over one second from the shown progress when animate is set.
     */
    public void setCurrentValue(float value, boolean animate) {
        if (!animate) {
            setProgress(value);
            return;
        }
        // The animation starts from the progress shown now, so a new target continues from
        // wherever the ring is.
        ValueAnimator animator = ValueAnimator.ofFloat(progress, value);
        animator.setDuration(1000);
        animator.addUpdateListener(animation -> setProgress((float) animation.getAnimatedValue()));
        animator.start();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Subtracting the stroke width keeps the stroke, which is centred on the oval, inside the
        // view; a 200 by 300 view with a 20 px stroke gets a 180 px square at left 10 and top 60.
        float size = Math.min(getWidth(), getHeight()) - paint.getStrokeWidth();
        float left = (getWidth() - size) / 2;
        float top = (getHeight() - size) / 2;
        oval.set(left, top, left + size, top + size);
        paint.setColor(getResources().getColor(R.color.arc_track));
        canvas.drawArc(oval, START_DEGREES, SWEEP_DEGREES, false, paint);
        paint.setColor(getResources().getColor(R.color.first_color));
        // Progress is capped at maxProgress so the fill never passes the track; 7500 of 10000
        // sweeps 202.5 degrees.
        canvas.drawArc(oval, START_DEGREES, SWEEP_DEGREES * Math.min(progress, maxProgress) / maxProgress, false, paint);
    }
}
