/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which no package registry here
 * serves. It holds only the members that the app calls, and draws a plain bar chart.
 */
package com.github.mikephil.charting.components;

public abstract class ComponentBase {

    /**
     * Ignored; the library hides a disabled component.
     */
    public void setEnabled(boolean enabled) {
    }
}
