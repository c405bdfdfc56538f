/*
 * Stand-in for MPAndroidChart's PieEntry (MPAndroidChart, com.github.PhilJay, is not served here): the value of one slice, with data of the caller's.
 */
package com.github.mikephil.charting.data;

public class PieEntry extends Entry {
    /**
     * No getter here, whereas MPAndroidChart's PieEntry gives this back by getData.
     */
    private final Object data;

    public PieEntry(float value, Object data) {
        super(0f, value);
        this.data = data;
    }

    @Override
    public String toString() {
        return super.toString() + " data: " + data;
    }
}
