// Stand-in for the chart library's ViewPortHandler (com.github.mikephil.charting, not served): the
// area of the chart view the data is plotted in.
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

public class ViewPortHandler {
    public final RectF contentRect = new RectF();
}
