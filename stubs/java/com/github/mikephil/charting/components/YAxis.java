// Stand-in for the chart library's YAxis (com.github.mikephil.charting, not served). Both Y axes
// show the one value scale that all data sets share (the app puts every set on the left axis).
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    public enum AxisDependency { LEFT }
}
