// Stand-in for achartengine's GraphicalView (org.achartengine, not served): draws the title, axes,
// grid and labels of the renderer's fixed ranges and each series as a line; redrawn on invalidate.
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

import java.text.DecimalFormat;

/**
 * Draws straight onto the canvas: px and py map data values into an area inset by multiples of the
 * text size, and onDraw paints titles, grid, labels and axes, then each series clipped to that
 * area.
 */
public class GraphicalView extends View {
    private static final DecimalFormat FORMAT = new DecimalFormat("0.#");
    private final XYMultipleSeriesDataset dataset;
    private final XYMultipleSeriesRenderer renderer;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF area = new RectF();

    public GraphicalView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
        super(context);
        this.dataset = dataset;
        this.renderer = renderer;
        paint.setTextSize(10 * getResources().getDisplayMetrics().density);
    }

    /**
     * Axis ranges are used exactly as the renderer holds them (0 to 1 unless set), so points
     * outside are clipped; achartengine instead fits an unset range to the data.
     */
    private float px(double x) {
        return (float) (area.left + (x - renderer.xMin) / (renderer.xMax - renderer.xMin) * area.width());
    }

    private float py(double y) {
        return (float) (area.bottom - (y - renderer.yMin) / (renderer.yMax - renderer.yMin) * area.height());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        XYMultipleSeriesRenderer r = renderer;
        float text = paint.getTextSize();
        area.set(4 * text, 2 * text, getWidth() - text, getHeight() - 3 * text);
        paint.setStrokeWidth(1f);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(r.labelsColor);
        canvas.drawText(r.chartTitle, getWidth() / 2f, 1.5f * text, paint);
        canvas.drawText(r.xTitle, area.centerX(), getHeight() - text / 2, paint);
        canvas.drawText(r.yTitle, 2 * text, area.top - text / 2, paint);
        for (int i = 0; i <= r.xLabels; i++) {
            double x = r.xMin + (r.xMax - r.xMin) * i / Math.max(1, r.xLabels);
            drawGridLine(canvas, px(x), area.top, px(x), area.bottom);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(FORMAT.format(x), px(x), area.bottom + 1.5f * text, paint);
        }
        for (int i = 0; i <= r.yLabels; i++) {
            double y = r.yMin + (r.yMax - r.yMin) * i / Math.max(1, r.yLabels);
            drawGridLine(canvas, area.left, py(y), area.right, py(y));
            paint.setTextAlign(r.yLabelsAlign);
            float labelX = r.yLabelsAlign == Paint.Align.RIGHT ? area.left - text / 2
                    : r.yLabelsAlign == Paint.Align.LEFT ? text / 2 : area.left / 2;
            canvas.drawText(FORMAT.format(y), labelX, py(y) + text / 3, paint);
        }
        paint.setColor(r.axesColor);
        canvas.drawLine(area.left, area.bottom, area.right, area.bottom, paint);
        canvas.drawLine(area.left, area.top, area.left, area.bottom, paint);
        canvas.save();
        canvas.clipRect(area);
        for (int s = 0; s < dataset.series.size() && s < r.seriesRenderers.size(); s++) {
            XYSeries series = dataset.series.get(s);
            XYSeriesRenderer sr = r.seriesRenderers.get(s);
            paint.setColor(sr.color);
            paint.setStrokeWidth(sr.lineWidth);
            for (int k = 1; k < series.getItemCount(); k++) {
                canvas.drawLine(px(series.getX(k - 1)), py(series.getY(k - 1)), px(series.getX(k)), py(series.getY(k)), paint);
            }
        }
        canvas.restore();
    }

    private void drawGridLine(Canvas canvas, float x0, float y0, float x1, float y1) {
        if (renderer.showGrid) {
            paint.setColor(renderer.gridColor);
            canvas.drawLine(x0, y0, x1, y1, paint);
            paint.setColor(renderer.labelsColor);
        }
    }
}
