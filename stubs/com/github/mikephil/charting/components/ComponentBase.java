/*
 * Stand-in for MPAndroidChart v3.1.0 (com.github.mikephil.charting.components.ComponentBase): what
 * the axes, legend and description share, an enabled flag and a text size.
 */
package com.github.mikephil.charting.components;

public abstract class ComponentBase {

    protected boolean mEnabled = true;

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    /** Nothing here draws text. */
    public void setTextSize(float size) {
    }
}
