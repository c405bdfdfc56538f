/*
 * Stand-in for MPAndroidChart's Description (MPAndroidChart, com.github.PhilJay, is not served here):
 * the chart's description; the stand-in chart has no text to draw for it.
 */
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
