// Stand-in for the chart library's Legend (com.github.mikephil.charting, not served). The stand-in
// charts draw no legend: every chart in the app switches it off.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
    public enum LegendForm { NONE }

    public LegendForm form;

    public void setForm(LegendForm form) {
        this.form = form;
    }
}
