/*
 * Stand-in for MPAndroidChart v3.1.0 (com.github.mikephil.charting.components.ComponentBase): what
 * the axes, legend and description share, an enabled flag and a text size, taken and not drawn.
 */
package com.github.mikephil.charting.components;

public abstract class ComponentBase {

    /**
     * These are ignored here, while MPAndroidChart hides a component that is disabled.
     */
    public void setEnabled(boolean enabled) {
    }

    public void setTextSize(float size) {
    }
}
