/*
 * Stand-in for MPAndroidChart's BarData (MPAndroidChart, com.github.PhilJay, is not served here): the data of a bar chart.
 */
package com.github.mikephil.charting.data;

public class BarData extends ChartData<BarDataSet> {
    public BarData(BarDataSet... dataSets) {
        super(dataSets);
    }
}
