/*
 * Stand-in for MPAndroidChart's Legend (MPAndroidChart, com.github.PhilJay, is not served here): the form and place of the legend; the stand-in chart
 * keeps them and draws no legend.
 */
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
    public enum LegendForm { SQUARE, CIRCLE }

    public enum LegendPosition { BELOW_CHART_LEFT, LEFT_OF_CHART }

    private LegendForm form = LegendForm.SQUARE;
    private LegendPosition position = LegendPosition.BELOW_CHART_LEFT;

    public void setForm(LegendForm form) {
        this.form = form;
    }

    public void setPosition(LegendPosition position) {
        this.position = position;
    }
}
