// Stand-in for the chart library's BarChart (com.github.mikephil.charting, not served): one bar
// per entry, from zero to its value, with its value text above it.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

public class BarChart extends BarLineChartBase<BarData> {
    private boolean drawBarShadow;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** A grey full-height bar behind each bar. */
    public void setDrawBarShadow(boolean enabled) {
        drawBarShadow = enabled;
    }

    public BarData getBarData() {
        return data;
    }

    @Override
    protected float xPadding() {
        // Pads the X range by half a bar on each side, so the outermost bars are always drawn
        // whole; the library does this only after setFitBars(true) and otherwise cuts them in
        // half.
        return data.barWidth / 2;
    }

    @Override
    protected float touchRange() {
        return data.barWidth / 2;
    }

    @Override
    protected void drawData(Canvas canvas) {
        RectF c = viewPortHandler.contentRect;
        float half = data.barWidth / 2;
        for (int i = 0; i < data.getDataSets().size(); i++) {
            BarDataSet set = data.getDataSets().get(i);
            for (BarEntry e : set.getEntries()) {
                RectF bar = new RectF(px(e.getX() - half), py(Math.max(0f, e.getY())),
                        px(e.getX() + half), py(Math.min(0f, e.getY())));
                paint.setStyle(Paint.Style.FILL);
                if (drawBarShadow) {
                    paint.setColor(Color.argb(40, 0, 0, 0));
                    canvas.drawRect(bar.left, c.top, bar.right, c.bottom, paint);
                }
                paint.setColor(set.color);
                if (set.gradientStart != null) {
                    paint.setShader(new LinearGradient(0, bar.top, 0, bar.bottom, set.gradientStart, set.gradientEnd, Shader.TileMode.CLAMP));
                }
                canvas.drawRect(bar, paint);
                paint.setShader(null);
                if (set.barBorderWidth > 0) {
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(set.barBorderWidth * density);
                    paint.setColor(set.barBorderColor);
                    canvas.drawRect(bar, paint);
                }
                if (isHighlighted(i, e)) {
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(Color.argb(60, 0, 0, 0));
                    canvas.drawRect(bar, paint);
                }
                if (set.drawValues) {
                    // The value text always goes above bar.top, which for a negative bar is the
                    // zero line; the library by default draws a negative value below its bar.
                    drawText(canvas, valueText(e, i), px(e.getX()), bar.top - 4 * density, Color.BLACK, Paint.Align.CENTER);
                }
            }
        }
    }
}
