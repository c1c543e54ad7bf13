// Stand-in for the chart library's Description (com.github.mikephil.charting, not served). It
// carries no text: every chart in the app switches it off, and the stand-in charts draw none.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
