/*
 * Stand-in for MPAndroidChart v3.1.0 (com.github.mikephil.charting.components.XAxis): the x axis.
 */
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

    /**
     * MPAndroidChart's enum has more positions, and its default is TOP.
     */
    public enum XAxisPosition {
        BOTTOM
    }

    /** Labels are always drawn along the bottom. */
    public void setPosition(XAxisPosition pos) {
    }
}
