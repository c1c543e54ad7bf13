// Stand-in for achartengine's XYMultipleSeriesDataset (org.achartengine, not served): the series a
// chart plots, the i-th drawn with the i-th series renderer.
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

public class XYMultipleSeriesDataset {
    public final List<XYSeries> series = new ArrayList<>();

    public void addSeries(XYSeries s) {
        series.add(s);
    }

    public void removeSeries(XYSeries s) {
        series.remove(s);
    }
}
