// Stand-in for the chart library's LineChart (com.github.mikephil.charting, not served): each data
// set as a line through its entries in x order, a dot on each, the area below filled when asked.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.ArrayList;
import java.util.List;

public class LineChart extends BarLineChartBase<LineData> {

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawData(Canvas canvas) {
        RectF c = viewPortHandler.contentRect;
        for (int i = 0; i < data.getDataSets().size(); i++) {
            LineDataSet set = data.getDataSets().get(i);
            List<Entry> entries = new ArrayList<>(set.getEntries());
            if (entries.isEmpty()) {
                continue;
            }
            // Sorts a copy of the entries by x before drawing, where the library draws them in the
            // order the set holds them.
            entries.sort((a, b) -> Float.compare(a.getX(), b.getX()));
            Path line = new Path();
            line.moveTo(px(entries.get(0).getX()), py(set.axisDependency, entries.get(0).getY()));
            for (Entry e : entries) {
                line.lineTo(px(e.getX()), py(set.axisDependency, e.getY()));
            }
            if (set.drawFilled) {
                Path fill = new Path(line);
                fill.lineTo(px(entries.get(entries.size() - 1).getX()), c.bottom);
                fill.lineTo(px(entries.get(0).getX()), c.bottom);
                fill.close();
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.fillColor);
                paint.setAlpha(85);
                canvas.drawPath(fill, paint);
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(2 * density);
            paint.setColor(set.color);
            canvas.drawPath(line, paint);
            for (Entry e : entries) {
                // A selected entry gets only a grey vertical line, where the library draws lines
                // in the set's highlight colour both vertically and horizontally through the
                // point.
                if (isHighlighted(i, e)) {
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setColor(Color.GRAY);
                    canvas.drawLine(px(e.getX()), c.top, px(e.getX()), c.bottom, paint);
                }
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.circleColor);
                canvas.drawCircle(px(e.getX()), py(set.axisDependency, e.getY()), 3 * density, paint);
                if (set.drawValues) {
                    drawText(canvas, valueText(e, i), px(e.getX()), py(set.axisDependency, e.getY()) - 5 * density, set.color, Paint.Align.CENTER);
                }
            }
        }
    }
}
