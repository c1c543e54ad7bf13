// Stand-in for achartengine's XYMultipleSeriesRenderer (org.achartengine, not served): the chart's
// title, fixed axis ranges, grid, labels and colours, and one renderer per series.
package org.achartengine.renderer;

import android.graphics.Color;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

public class XYMultipleSeriesRenderer {
    public final List<XYSeriesRenderer> seriesRenderers = new ArrayList<>();
    public String chartTitle = "";
    public String xTitle = "";
    public String yTitle = "";
    public double xMin, xMax = 1, yMin, yMax = 1;
    public int axesColor = Color.LTGRAY;
    public int labelsColor = Color.LTGRAY;
    public boolean showGrid;
    public int gridColor = Color.argb(75, 200, 200, 200);
    /** About how many labels (and grid lines) each axis gets. */
    public int xLabels = 5;
    public int yLabels = 5;
    public Paint.Align yLabelsAlign = Paint.Align.CENTER;
    /** Marker size; the stand-in draws lines without markers, as no series sets a PointStyle. */
    public float pointSize = 3f;
    /** The stand-in draws no legend either way. */
    public boolean showLegend = true;

    public void addSeriesRenderer(XYSeriesRenderer renderer) {
        seriesRenderers.add(renderer);
    }

    public void setChartTitle(String title) {
        chartTitle = title;
    }

    public void setXTitle(String title) {
        xTitle = title;
    }

    public void setYTitle(String title) {
        yTitle = title;
    }

    public void setXAxisMin(double min) {
        xMin = min;
    }

    public void setXAxisMax(double max) {
        xMax = max;
    }

    public void setYAxisMin(double min) {
        yMin = min;
    }

    public void setYAxisMax(double max) {
        yMax = max;
    }

    public void setAxesColor(int color) {
        axesColor = color;
    }

    public void setLabelsColor(int color) {
        labelsColor = color;
    }

    public void setShowGrid(boolean show) {
        showGrid = show;
    }

    public void setGridColor(int color) {
        gridColor = color;
    }

    public void setXLabels(int count) {
        xLabels = count;
    }

    public void setYLabels(int count) {
        yLabels = count;
    }

    public void setYLabelsAlign(Paint.Align align) {
        yLabelsAlign = align;
    }

    public void setPointSize(float size) {
        pointSize = size;
    }

    public void setShowLegend(boolean show) {
        showLegend = show;
    }
}
