// Stand-in for the chart library's BarData (com.github.mikephil.charting, not served).
package com.github.mikephil.charting.data;

public class BarData extends ChartData<BarDataSet> {
    /** Bar width in x units: 1 leaves no gap between neighbouring bars. */
    public float barWidth = 0.85f;

    public BarData(BarDataSet... dataSets) {
        super(dataSets);
    }

    public void setBarWidth(float width) {
        barWidth = width;
    }
}
