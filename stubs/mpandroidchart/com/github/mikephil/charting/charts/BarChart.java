/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which no package registry here
 * serves. It holds only the members that the app calls, and draws a plain bar chart: one bar per
 * entry, its value above it and the x axis labels below, each through the formatter it was given.
 * Settings that this plain chart does not draw (grid, shadow, zoom, legend) are taken and ignored.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

public class BarChart extends View {

    private final Description description = new Description();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private BarData data;
    private boolean drawValueAboveBar = true;
    private int maxVisibleValueCount = 100;

    /**
     * Only this two-argument constructor exists here, so the chart cannot be built from code with
     * a context alone, unlike the library, which also has BarChart(Context).
     */
    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawBarShadow(boolean drawBarShadow) {
    }

    public void setDrawValueAboveBar(boolean drawValueAboveBar) {
        this.drawValueAboveBar = drawValueAboveBar;
    }

    public Description getDescription() {
        return description;
    }

    public void setMaxVisibleValueCount(int count) {
        this.maxVisibleValueCount = count;
    }

    public void setPinchZoom(boolean pinchZoom) {
    }

    public void setDrawGridBackground(boolean drawGridBackground) {
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setData(BarData data) {
        this.data = data;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Without data this stub draws nothing, where the library draws its no-data text.
        if (data == null) {
            return;
        }
        float density = getResources().getDisplayMetrics().scaledDensity;
        float textSize = data.getValueTextSize() * density;
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        int count = 0;
        float max = 0f;
        for (IBarDataSet set : data.getDataSets()) {
            for (BarEntry entry : set.getEntries()) {
                max = Math.max(max, entry.getY());
                count = Math.max(count, (int) entry.getX() + 1);
            }
        }
        if (count == 0) {
            return;
        }
        float top = textSize * 1.5f;
        float bottom = getHeight() - textSize * 1.5f;
        float slot = (float) getWidth() / count;
        float scale = max <= 0 ? 0 : (bottom - top) / (max * (1 + axisLeft.getSpaceTop() / 100f));
        for (IBarDataSet set : data.getDataSets()) {
            for (int i = 0; i < set.getEntries().size(); i++) {
                BarEntry entry = set.getEntries().get(i);
                float centre = slot * (entry.getX() + 0.5f);
                float half = slot * data.getBarWidth() / 2;
                float barTop = bottom - entry.getY() * scale;
                paint.setColor(set.getColor(i));
                canvas.drawRect(centre - half, barTop, centre + half, bottom, paint);
                paint.setColor(Color.BLACK);
                // When values are not drawn above the bar, this stub draws no value text at all,
                // whereas the library draws it inside the bar.
                if (drawValueAboveBar && count <= maxVisibleValueCount) {
                    canvas.drawText(data.getValueFormatter().getFormattedValue(entry.getY()), centre, barTop - textSize / 3, paint);
                }
                canvas.drawText(xAxis.getFormattedLabel(entry.getX()), centre, getHeight() - textSize / 3, paint);
            }
        }
    }
}
