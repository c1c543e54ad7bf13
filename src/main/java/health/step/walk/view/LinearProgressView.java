package health.step.walk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A horizontal bar: the background colour across the whole width and the progress colour over the
 * first progress fraction (0 to 1), with round ends when round is set.
 */
public class LinearProgressView extends View {
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF rect = new RectF();
    public int backGroundColor = 0xFFCCCCCC, progressColor = 0xFF018578;
    public float progress;
    public boolean round = true;

    public LinearProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRound(boolean round) {
        this.round = round;
        invalidate();
    }

    public void setBackGroundColor(int color) {
        backGroundColor = color;
        invalidate();
    }

    public void setProgressColor(int color) {
        progressColor = color;
        invalidate();
    }

    public void setProgress(float progress) {
        // NaN (a zero total) and negatives draw as empty.
        this.progress = progress > 0 ? Math.min(1f, progress) : 0f;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        float radius = round ? getHeight() / 2f : 0f;
        paint.setColor(backGroundColor);
        rect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setColor(progressColor);
        rect.right = getWidth() * progress;
        canvas.drawRoundRect(rect, radius, radius, paint);
    }
}
