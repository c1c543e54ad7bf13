// Stand-in for achartengine's XYSeriesRenderer (org.achartengine, not served): how one series' line
// looks.
package org.achartengine.renderer;

import android.graphics.Color;

public class XYSeriesRenderer {
    public int color = Color.BLUE;
    /** In pixels. */
    public float lineWidth = 1f;

    public void setColor(int color) {
        this.color = color;
    }

    public void setLineWidth(float width) {
        lineWidth = width;
    }
}
