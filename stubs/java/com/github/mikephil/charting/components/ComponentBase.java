// Stand-in for the chart library's ComponentBase (com.github.mikephil.charting, not served): the
// on/off switch and text colour shared by the axes, the legend and the description.
package com.github.mikephil.charting.components;

import android.graphics.Color;

public abstract class ComponentBase {
    public boolean enabled = true;
    public int textColor = Color.BLACK;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setTextColor(int color) {
        textColor = color;
    }
}
