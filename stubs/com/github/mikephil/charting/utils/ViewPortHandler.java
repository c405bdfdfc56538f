/*
 * Stand-in for MPAndroidChart's ViewPortHandler (MPAndroidChart, com.github.PhilJay, is not served here): the area of the view that the chart draws in.
 */
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

public class ViewPortHandler {
    private final RectF contentRect = new RectF();

    public RectF getContentRect() {
        return contentRect;
    }
}
