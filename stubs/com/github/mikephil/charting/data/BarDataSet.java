/*
 * Stand-in for MPAndroidChart's BarDataSet (MPAndroidChart, com.github.PhilJay, is not served here): the bars of a bar chart, with the labels of their
 * stacks.
 */
package com.github.mikephil.charting.data;

import java.util.List;

public class BarDataSet extends DataSet<BarEntry> {
    private String[] stackLabels = new String[0];

    public BarDataSet(List<BarEntry> entries, String label) {
        super(entries, label);
    }

    public void setStackLabels(String[] labels) {
        stackLabels = labels;
    }
}
