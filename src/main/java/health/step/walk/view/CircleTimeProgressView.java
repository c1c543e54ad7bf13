/*
 * Draws a progress ring with one shared Paint, reset step by step in onDraw: a thin track arc, a
 * thicker arc whose sweep is the progress fraction, and a text label centred in the ring. Callers
 * push new values through setProgress, which triggers a redraw. setupForDoing switches to thicker
 * strokes, a full-circle track and larger text, which appear on the next draw.
 */
package health.step.walk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import health.step.walk.R;

public class CircleTimeProgressView extends View{
    public Paint paint;
    /**
     * Fraction of a full turn; onDraw multiplies it by 360, so 0.25 sweeps 90 degrees.
     */
    private float progress = 0; //0-1
    private String text = "";
    private int lineWidth = 3;
    private int lineColor = Color.parseColor("#B9B9B9");
    private int progressWidth = 6;
    private int textColor;
    private int textWidth = 5;
    private int textSize = 80;
    /**
     * Sweep of the track arc in degrees; 350 leaves a gap before the top, and setupForDoing raises
     * it to a full 360.
     */
    private int circleAngle = 350;

    public CircleTimeProgressView(Context context) {
        this(context, null);
    }

    public CircleTimeProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleTimeProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        paint = new Paint();
        paint.setAntiAlias(true);
        textColor = context.getResources().getColor(R.color.button_color);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);

        RectF oval = new RectF(20, 20, getWidth()-20, getHeight()-20);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(lineWidth);
        paint.setColor(lineColor);
        // A start angle of -90 degrees is the top of the oval and sweeps run clockwise, so both
        // arcs begin at twelve o'clock.
        canvas.drawArc(oval, -90, circleAngle, false, paint);

        paint.setColor(textColor);
        paint.setStrokeWidth(progressWidth);
        canvas.drawArc(oval, -90, progress * 360, false, paint);

        // The shared paint is still in STROKE style from the arcs, so it must be switched to FILL
        // before the text is drawn.
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(textWidth);
        paint.setColor(textColor);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(textSize);

        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // Offset from the ring centre to the baseline that centres the font's full box: top -80
        // and bottom 20 give 100/2 - 20 = 30, so the text spans centerY-50 to centerY+50.
        float distance = (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom;
        float baseline = oval.centerY() + distance;
        canvas.drawText(text,oval.centerX(),baseline,paint);
    }

    public void setProgress(float progress, String text){
        this.progress = progress;
        this.text = text;
        invalidate();
    }

    /**
     * Changes only fields and does not invalidate, so the new look appears on the next draw, such
     * as the one setProgress triggers.
     */
    public void setupForDoing(){
        lineWidth = 41;
        progressWidth = 41;
        lineColor = Color.parseColor("#505E92FF");
        textColor = Color.parseColor("#5E92FF");
        circleAngle = 360;
        textSize = 220;
    }
}
