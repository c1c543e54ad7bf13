// Stand-in for achartengine's PointStyle (org.achartengine, not served): the marker shapes.
package org.achartengine.chart;

public enum PointStyle {
    CIRCLE
}
