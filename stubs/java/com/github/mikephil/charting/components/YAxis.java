// Stand-in for the chart library's YAxis (com.github.mikephil.charting, not served). Each Y axis
// shows the value scale of the data sets that depend on it.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    public enum AxisDependency { LEFT, RIGHT }
}
