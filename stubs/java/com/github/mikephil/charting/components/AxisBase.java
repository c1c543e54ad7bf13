// Stand-in for the chart library's AxisBase (com.github.mikephil.charting, not served): what an
// axis draws (grid, axis line, labels) and how its labels are spaced and formatted.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public abstract class AxisBase extends ComponentBase {
    public boolean drawGridLines = true;
    public boolean drawAxisLine = true;
    public IAxisValueFormatter valueFormatter;
    /** Upper bound on the labels across the axis; labels fall on whole multiples of granularity. */
    public int labelCount = 6;
    public float granularity = 1f;
    /** Line widths in dp. */
    public float axisLineWidth = 1f;
    public float gridLineWidth = 1f;
    /** Fixed lower end of the axis, or null to start at the data. */
    public Float axisMinimum;

    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }

    public void setDrawAxisLine(boolean enabled) {
        drawAxisLine = enabled;
    }

    public void setValueFormatter(IAxisValueFormatter formatter) {
        valueFormatter = formatter;
    }

    /** Labels are always spread over whole steps, as with force = false. */
    public void setLabelCount(int count, boolean force) {
        labelCount = count;
    }

    public void setGranularity(float granularity) {
        this.granularity = granularity;
    }

    public void setAxisLineWidth(float width) {
        axisLineWidth = width;
    }

    public void setGridLineWidth(float width) {
        gridLineWidth = width;
    }

    public void setAxisMinimum(float min) {
        axisMinimum = min;
    }
}
