// Stand-in for the chart library's XAxis (com.github.mikephil.charting, not served): labels under
// the plot, the only position the app uses.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
    public enum XAxisPosition { BOTTOM }

    public XAxisPosition position = XAxisPosition.BOTTOM;

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }
}
