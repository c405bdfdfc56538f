/*
 * Stand-in for MPAndroidChart's OnChartValueSelectedListener (MPAndroidChart, com.github.PhilJay, is not served here): told which value a tap on the
 * chart selected, or that it selected none.
 */
package com.github.mikephil.charting.listener;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

public interface OnChartValueSelectedListener {
    void onValueSelected(Entry e, Highlight h);

    void onNothingSelected();
}
