/*
 * Stand-in for MPAndroidChart's YAxis (MPAndroidChart, com.github.PhilJay, is not served here): a value axis of the bar chart; the stand-in draws none.
 */
package com.github.mikephil.charting.components;

/**
 * Empty here, whereas MPAndroidChart's YAxis carries its own axis settings.
 */
public class YAxis extends ComponentBase {
}
