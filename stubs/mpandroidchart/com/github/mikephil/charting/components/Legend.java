/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which no package registry here
 * serves. It holds only the members that the app calls, and draws a plain bar chart.
 */
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {

    public enum LegendForm { NONE }

    /**
     * Ignored: no legend is drawn.
     */
    public void setDrawInside(boolean drawInside) {
    }

    public void setForm(LegendForm form) {
    }

    public void setFormSize(float formSize) {
    }

    public void setTextSize(float textSize) {
    }

    public void setXEntrySpace(float xEntrySpace) {
    }
}
