/*
 * Stand-in for MPAndroidChart's Highlight (MPAndroidChart, com.github.PhilJay, is not served here): which value of which data set the user touched.
 */
package com.github.mikephil.charting.highlight;

public class Highlight {
    private final float x;
    private final float y;
    /**
     * No getters here, whereas MPAndroidChart's Highlight has getX, getY and getDataSetIndex.
     */
    private final int dataSetIndex;

    public Highlight(float x, float y, int dataSetIndex) {
        this.x = x;
        this.y = y;
        this.dataSetIndex = dataSetIndex;
    }

    @Override
    public String toString() {
        return "Highlight, x: " + x + ", y: " + y + ", dataSetIndex: " + dataSetIndex;
    }
}
