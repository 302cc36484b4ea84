/*
 * Stand-in for MPAndroidChart v3.1.0 (com.github.mikephil.charting.components.ComponentBase): what
 * the axes, legend and description share, an enabled flag and a text size in dp.
 */
package com.github.mikephil.charting.components;

public abstract class ComponentBase {

    protected boolean mEnabled = true;

    /** In dp; the chart converts it when drawing. */
    protected float mTextSize = 10f;

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    /** Kept between 6 and 24 dp, as the library does. */
    public void setTextSize(float size) {
        mTextSize = Math.max(6f, Math.min(24f, size));
    }

    public float getTextSize() {
        return mTextSize;
    }
}
