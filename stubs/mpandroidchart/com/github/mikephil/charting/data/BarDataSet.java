/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which no package registry here
 * serves. It holds only the members that the app calls, and draws a plain bar chart.
 */
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarDataSet implements IBarDataSet {

    private final List<BarEntry> entries;
    private int[] colors = new int[]{Color.rgb(140, 234, 255)};

    /**
     * The label is dropped; the library's legend shows it.
     */
    public BarDataSet(List<BarEntry> entries, String label) {
        this.entries = entries;
    }

    public void setDrawIcons(boolean drawIcons) {
    }

    public void setColors(int... colors) {
        this.colors = colors;
    }

    @Override
    public List<BarEntry> getEntries() {
        return entries;
    }

    @Override
    public int getColor(int i) {
        return colors[i % colors.length];
    }
}
