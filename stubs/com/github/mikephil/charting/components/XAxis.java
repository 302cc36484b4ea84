/*
 * Stand-in for MPAndroidChart v3.1.0 (com.github.mikephil.charting.components.XAxis): the x axis
 * and where its labels go (top by default).
 */
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

    private XAxisPosition mPosition = XAxisPosition.TOP;

    public enum XAxisPosition {
        TOP, BOTTOM
    }

    public void setPosition(XAxisPosition pos) {
        mPosition = pos;
    }

    public XAxisPosition getPosition() {
        return mPosition;
    }
}
