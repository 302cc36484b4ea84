/*
 * Stand-in for MPAndroidChart v3.1.0 (com.github.mikephil.charting.components.Legend): the legend's
 * settings, taken and not drawn.
 */
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {

    /**
     * Only one constant each here, while MPAndroidChart also has LEFT, RIGHT, BOTTOM and VERTICAL.
     */
    public enum LegendHorizontalAlignment {
        CENTER
    }

    public enum LegendVerticalAlignment {
        TOP
    }

    public enum LegendOrientation {
        HORIZONTAL
    }

    public void setHorizontalAlignment(LegendHorizontalAlignment value) {
    }

    public void setVerticalAlignment(LegendVerticalAlignment value) {
    }

    public void setOrientation(LegendOrientation value) {
    }

    public void setDrawInside(boolean value) {
    }

    public void setWordWrapEnabled(boolean enabled) {
    }
}
