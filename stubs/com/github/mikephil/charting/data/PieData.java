/*
 * Stand-in for MPAndroidChart's PieData (MPAndroidChart, com.github.PhilJay, is not served here): the data of a pie chart.
 */
package com.github.mikephil.charting.data;

public class PieData extends ChartData<PieDataSet> {
    public PieData(PieDataSet dataSet) {
        super(dataSet);
    }
}
