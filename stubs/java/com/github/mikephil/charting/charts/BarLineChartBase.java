// Stand-in for the chart library's BarLineChartBase (com.github.mikephil.charting, not served): the
// view part BarChart and LineChart share. It plots the data in a content area with the axes, grid
// and labels around it, shows a window of the X range when one is set (dragged sideways to scroll),
// and hands the entry under a tap to the OnChartValueSelectedListener. It never zooms.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;

public abstract class BarLineChartBase<D extends ChartData<?>> extends View {
    private static final DecimalFormat FORMAT = new DecimalFormat("0.#");
    protected D data;
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private Description description = new Description();
    protected final ViewPortHandler viewPortHandler = new ViewPortHandler();
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final float density;
    private Highlight[] highlighted;
    private OnChartValueSelectedListener listener;
    private String noDataText = "No chart data available.";
    private int noDataTextColor = Color.BLACK;
    private boolean dragEnabled = true;
    private boolean drawBorders;
    private float visibleXRangeMaximum;
    private float scaleXMinimum = 1f;
    /** How far the shown window sits left of the data's right end, in x units. */
    private float offsetX;
    private float phaseX = 1f;
    private float downX, lastX;
    private float xLo, xHi;
    /** The Y range of each axis by its AxisDependency ordinal: that of the sets that depend on it, else of all sets. */
    private final float[] yLo = new float[2], yHi = new float[2];

    public BarLineChartBase(Context context) {
        this(context, null);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        paint.setTextSize(10 * density);
    }

    /** Draws the data sets inside viewPortHandler.contentRect, mapped with px and py. */
    protected abstract void drawData(Canvas canvas);

    /** Room left and right of the outermost entries, in x units. */
    protected float xPadding() {
        return 0f;
    }

    /** How far from an entry's x a tap still selects it, in x units. */
    protected float touchRange() {
        return Float.MAX_VALUE;
    }

    public void setData(D data) {
        this.data = data;
        highlighted = null;
        offsetX = 0f;
        invalidate();
    }

    public void clear() {
        setData(null);
    }

    public void notifyDataSetChanged() {
        if (data != null) {
            data.calcMinMax();
        }
        invalidate();
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    public void setNoDataTextColor(int color) {
        noDataTextColor = color;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    public Description getDescription() {
        return description;
    }

    public void setDescription(Description description) {
        this.description = description;
    }

    /** The stand-in never zooms, so the zoom switches change nothing. */
    public void setScaleEnabled(boolean enabled) {
    }

    public void setScaleYEnabled(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public void setDrawBorders(boolean enabled) {
        drawBorders = enabled;
    }

    /** Shows at most this much of the X range at once; drag to see the rest. */
    public void setVisibleXRangeMaximum(float range) {
        visibleXRangeMaximum = range;
    }

    /** Shows at most 1 / scaleX of the X range at once; the Y range is always shown whole. */
    public void setScaleMinima(float scaleX, float scaleY) {
        scaleXMinimum = scaleX;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        this.listener = listener;
    }

    /** Marks these entries as selected; null clears the selection. */
    public void highlightValues(Highlight[] highlights) {
        highlighted = highlights;
        invalidate();
    }

    /** Reveals the chart from left to right over the given time. */
    public void animateX(int durationMillis) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(a -> {
            phaseX = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    protected boolean isHighlighted(int dataSetIndex, Entry e) {
        if (highlighted != null) {
            for (Highlight h : highlighted) {
                if (h.getDataSetIndex() == dataSetIndex && h.getX() == e.getX()) {
                    return true;
                }
            }
        }
        return false;
    }

    protected float px(float x) {
        RectF c = viewPortHandler.contentRect;
        return c.left + (x - xLo) / (xHi - xLo) * c.width();
    }

    protected float py(float y) {
        return py(YAxis.AxisDependency.LEFT, y);
    }

    protected float py(YAxis.AxisDependency axis, float y) {
        RectF c = viewPortHandler.contentRect;
        int a = axis.ordinal();
        return c.bottom - (y - yLo[a]) / (yHi[a] - yLo[a]) * c.height();
    }

    /** The entry's value text: from the data's formatter, else the plain number. */
    protected String valueText(Entry e, int dataSetIndex) {
        return data.valueFormatter != null
                ? data.valueFormatter.getFormattedValue(e.getY(), e, dataSetIndex, viewPortHandler)
                : FORMAT.format(e.getY());
    }

    protected void drawText(Canvas canvas, String text, float x, float y, int color, Paint.Align align) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        paint.setTextAlign(align);
        canvas.drawText(text, x, y, paint);
    }

    private void drawLine(Canvas canvas, float x0, float y0, float x1, float y1, float widthDp, int color) {
        paint.setColor(color);
        paint.setStrokeWidth(widthDp * density);
        canvas.drawLine(x0, y0, x1, y1, paint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (data == null || data.xMin > data.xMax) {
            drawText(canvas, noDataText, getWidth() / 2f, getHeight() / 2f, noDataTextColor, Paint.Align.CENTER);
            return;
        }
        // Neither the legend nor the description is drawn, even when enabled, unlike the library,
        // which draws both when they are on.
        float text = paint.getTextSize();
        RectF c = viewPortHandler.contentRect;
        c.set(getPaddingLeft() + (axisLeft.enabled ? 4 * text : text), getPaddingTop() + 2 * text,
                getWidth() - getPaddingRight() - (axisRight.enabled ? 4 * text : text),
                getHeight() - getPaddingBottom() - (xAxis.enabled ? 2 * text : text));
        layoutWindow();
        if (xAxis.enabled) {
            float step = Math.max(xAxis.granularity, (float) Math.ceil((xHi - xLo) / Math.max(1, xAxis.labelCount)));
            for (float x = (float) Math.ceil(xLo / step) * step; x <= xHi; x += step) {
                if (xAxis.drawGridLines) {
                    drawLine(canvas, px(x), c.top, px(x), c.bottom, xAxis.gridLineWidth, Color.LTGRAY);
                }
                String label = xAxis.valueFormatter != null ? xAxis.valueFormatter.getFormattedValue(x, xAxis) : FORMAT.format(x);
                drawText(canvas, label, px(x), c.bottom + 1.5f * text, xAxis.textColor, Paint.Align.CENTER);
            }
            if (xAxis.drawAxisLine) {
                drawLine(canvas, c.left, c.bottom, c.right, c.bottom, xAxis.axisLineWidth, Color.GRAY);
            }
        }
        drawYAxis(canvas, axisLeft, YAxis.AxisDependency.LEFT, c.left, -text / 2, Paint.Align.RIGHT);
        drawYAxis(canvas, axisRight, YAxis.AxisDependency.RIGHT, c.right, text / 2, Paint.Align.LEFT);
        canvas.save();
        canvas.clipRect(c.left, 0, c.left + c.width() * phaseX, getHeight());
        drawData(canvas);
        canvas.restore();
        if (drawBorders) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(density);
            paint.setColor(Color.GRAY);
            canvas.drawRect(c, paint);
        }
    }

    private void drawYAxis(Canvas canvas, YAxis axis, YAxis.AxisDependency side, float edge, float gap, Paint.Align align) {
        if (!axis.enabled) {
            return;
        }
        RectF c = viewPortHandler.contentRect;
        int count = Math.max(2, axis.labelCount);
        int a = side.ordinal();
        for (int i = 0; i < count; i++) {
            // Labels split the range into equal parts at values that need not be round, where the
            // library picks rounded label intervals.
            float y = yLo[a] + (yHi[a] - yLo[a]) * i / (count - 1);
            if (axis.drawGridLines) {
                drawLine(canvas, c.left, py(side, y), c.right, py(side, y), axis.gridLineWidth, Color.LTGRAY);
            }
            String label = axis.valueFormatter != null ? axis.valueFormatter.getFormattedValue(y, axis) : FORMAT.format(y);
            drawText(canvas, label, edge + gap, py(side, y) + paint.getTextSize() / 3, axis.textColor, align);
        }
        if (axis.drawAxisLine) {
            drawLine(canvas, edge, c.top, edge, c.bottom, axis.axisLineWidth, Color.GRAY);
        }
    }

    /** Picks the shown X window (all of it, or the part the visible range and drag select) and the Y range. */
    private void layoutWindow() {
        float min = xAxis.axisMinimum != null ? xAxis.axisMinimum : data.xMin - xPadding();
        float max = data.xMax + xPadding();
        if (max <= min) {
            min -= 0.5f;
            max = min + 1f;
        }
        float shown = max - min;
        if (scaleXMinimum > 1f) {
            shown /= scaleXMinimum;
        }
        if (visibleXRangeMaximum > 0f) {
            shown = Math.min(shown, visibleXRangeMaximum);
        }
        offsetX = Math.max(0f, Math.min(offsetX, max - min - shown));
        xHi = max - offsetX;
        xLo = xHi - shown;
        for (YAxis.AxisDependency axis : YAxis.AxisDependency.values()) {
            float yMin = Float.MAX_VALUE, yMax = -Float.MAX_VALUE;
            for (DataSet<?> set : data.getDataSets()) {
                if (set.axisDependency == axis) {
                    yMin = Math.min(yMin, set.yMin);
                    yMax = Math.max(yMax, set.yMax);
                }
            }
            if (yMin > yMax) {
                yMin = data.yMin;
                yMax = data.yMax;
            }
            // Each Y range always takes in zero and gets no margin above or below, unlike the
            // library, which by default scales the axis from the data's own minimum and maximum
            // with some space added.
            yLo[axis.ordinal()] = Math.min(0f, yMin);
            yHi[axis.ordinal()] = Math.max(yMax, yLo[axis.ordinal()] + 1f);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (data == null || xHi <= xLo) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragEnabled) {
                    offsetX += (event.getX() - lastX) / viewPortHandler.contentRect.width() * (xHi - xLo);
                    invalidate();
                }
                lastX = event.getX();
                return true;
            case MotionEvent.ACTION_UP:
                if (isClickable() && Math.abs(event.getX() - downX) < 8 * density) {
                    selectAt(event.getX());
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /** Selects the entry nearest to the tapped x within touchRange and tells the listener. */
    private void selectAt(float touchX) {
        RectF c = viewPortHandler.contentRect;
        float x = xLo + (touchX - c.left) / c.width() * (xHi - xLo);
        Entry best = null;
        int bestSet = -1;
        for (int i = 0; i < data.getDataSets().size(); i++) {
            DataSet<? extends Entry> set = data.getDataSets().get(i);
            for (Entry e : set.getEntries()) {
                float d = Math.abs(e.getX() - x);
                if (d <= touchRange() && (best == null || d < Math.abs(best.getX() - x))) {
                    best = e;
                    bestSet = i;
                }
            }
        }
        if (best == null) {
            highlightValues(null);
            if (listener != null) {
                listener.onNothingSelected();
            }
            return;
        }
        // A tap on the entry already selected selects it again and calls onValueSelected once
        // more, where the library clears the selection and calls onNothingSelected.
        Highlight h = new Highlight(best.getX(), bestSet);
        highlightValues(new Highlight[]{h});
        if (listener != null) {
            listener.onValueSelected(best, h);
        }
    }
}
