/*
 * Each draw clips to a circle when that shape is set, fills two wave paths inside the clip when
 * showWave is on, then restores and strokes the border outside the clip. The setters change public
 * fields and invalidate. One shared Path is reset and rebuilt for the clip and again for each
 * wave.
 */
package health.step.walk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws water in a circle or a square: two sine waves (the behind one a quarter period ahead)
 * filled up to waterLevelRatio of the height, with an optional border. WaveAnimator drives
 * waveShiftRatio, amplitudeRatio and waterLevelRatio by name.
 */
public class WaveView extends View {
    public enum ShapeType {CIRCLE, SQUARE}

    public ShapeType shapeType = ShapeType.CIRCLE;
    public boolean showWave;
    public float waterLevelRatio;
    public float waveShiftRatio;
    /**
     * Wave height as a share of view height: 0.05 on a 200 px view moves the water 10 px above and
     * below its line.
     */
    public float amplitudeRatio = 0.05f;
    public int behindWaveColor = 0x281C86EE;
    public int frontWaveColor = 0x3C1C86EE;
    public int borderWidth;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Path path = new Path();

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    public void setBorder(int width, int color) {
        borderWidth = width;
        borderPaint.setStrokeWidth(width);
        borderPaint.setColor(color);
        invalidate();
    }

    public void setWaveColor(int behindColor, int frontColor) {
        behindWaveColor = behindColor;
        frontWaveColor = frontColor;
        invalidate();
    }

    public void setShapeType(ShapeType shapeType) {
        this.shapeType = shapeType;
        invalidate();
    }

    public void setShowWave(boolean showWave) {
        this.showWave = showWave;
        invalidate();
    }

    public float getWaterLevelRatio() {
        return waterLevelRatio;
    }

    public void setWaterLevelRatio(float waterLevelRatio) {
        this.waterLevelRatio = waterLevelRatio;
        invalidate();
    }

    public void setWaveShiftRatio(float waveShiftRatio) {
        this.waveShiftRatio = waveShiftRatio;
        invalidate();
    }

    public void setAmplitudeRatio(float amplitudeRatio) {
        this.amplitudeRatio = amplitudeRatio;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        // Half the border width insets both shapes, so the stroke, which is centred on its line,
        // stays inside the view.
        float half = borderWidth / 2f;
        canvas.save();
        if (shapeType == ShapeType.CIRCLE) {
            path.reset();
            // The clip has the same radius as the border circle drawn later, so the waves stop at
            // the middle of the border stroke.
            path.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f - half, Path.Direction.CW);
            canvas.clipPath(path);
        }
        if (showWave) {
            // Adding 0.25 shifts the behind wave a quarter period along x; because it is drawn
            // first, the front wave covers it.
            drawWave(canvas, behindWaveColor, waveShiftRatio + 0.25f);
            drawWave(canvas, frontWaveColor, waveShiftRatio);
        }
        // Restoring before the border is drawn keeps the border outside the clip, so the circle's
        // stroke isn't cut in half.
        canvas.restore();
        if (borderWidth > 0) {
            if (shapeType == ShapeType.CIRCLE) {
                canvas.drawCircle(w / 2f, h / 2f, Math.min(w, h) / 2f - half, borderPaint);
            } else {
                canvas.drawRect(half, half, w - half, h - half, borderPaint);
            }
        }
    }

    private void drawWave(Canvas canvas, int color, float shift) {
        int w = getWidth(), h = getHeight();
        // y grows downward, so the level is measured from the top: a ratio of 0.6 on a 200 px view
        // puts the water line at y 80.
        float level = h * (1 - waterLevelRatio);
        float amplitude = h * amplitudeRatio;
        path.reset();
        path.moveTo(0, h);
        // Points are sampled every 4 px, and one full sine period spans the width. When the width
        // isn't a multiple of 4 the last sample falls short, for example 0, 4 and 8 for a width of
        // 10, and the lineTo(w, h) after the loop closes the shape.
        for (int x = 0; x <= w; x += 4) {
            path.lineTo(x, level + amplitude * (float) Math.sin(2 * Math.PI * ((float) x / w + shift)));
        }
        path.lineTo(w, h);
        path.close();
        paint.setColor(color);
        canvas.drawPath(path, paint);
    }
}
