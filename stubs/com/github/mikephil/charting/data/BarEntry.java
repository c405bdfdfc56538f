/*
 * Stand-in for MPAndroidChart's BarEntry (MPAndroidChart, com.github.PhilJay, is not served here): the value of one bar.
 */
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {
    /**
     * The only constructor here; MPAndroidChart's BarEntry also takes stacked values.
     */
    public BarEntry(float x, float y) {
        super(x, y);
    }
}
