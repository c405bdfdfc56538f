/*
 * Stand-in for MPAndroidChart's ComponentBase (MPAndroidChart, com.github.PhilJay, is not served here): a part of a chart that can be switched off.
 */
package com.github.mikephil.charting.components;

public abstract class ComponentBase {
    protected boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
