/*
 * Stand-in for MPAndroidChart v3.1.0 (com.github.mikephil.charting.components.AxisBase): an axis'
 * range (from the data unless a minimum or maximum is set), its label formatter and the step between
 * its labels.
 */
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

public abstract class AxisBase extends ComponentBase {

    protected ValueFormatter mAxisValueFormatter;
    protected boolean mCustomAxisMin = false;
    protected boolean mCustomAxisMax = false;

    public float mAxisMinimum = 0f;
    public float mAxisMaximum = 0f;
    public float mAxisRange = 0f;
    protected float mGranularity = 1f;

    // Grid dashes and limit lines: nothing here draws them.
    public void enableGridDashedLine(float lineLength, float spaceLength, float phase) {
    }

    public void setGranularity(float granularity) {
        mGranularity = granularity;
    }

    public float getGranularity() {
        return mGranularity;
    }

    public void setDrawLimitLinesBehindData(boolean enabled) {
    }

    public void setValueFormatter(ValueFormatter f) {
        mAxisValueFormatter = f;
    }

    /** Without one set, labels are the plain number. */
    public ValueFormatter getValueFormatter() {
        // This gives plain String.valueOf output here, while MPAndroidChart's default axis
        // formatter rounds to decimals that suit the range.
        if (mAxisValueFormatter == null)
            mAxisValueFormatter = new ValueFormatter() { };
        return mAxisValueFormatter;
    }

    public void setAxisMinimum(float min) {
        mCustomAxisMin = true;
        mAxisMinimum = min;
        mAxisRange = Math.abs(mAxisMaximum - min);
    }

    public void setAxisMaximum(float max) {
        mCustomAxisMax = true;
        mAxisMaximum = max;
        mAxisRange = Math.abs(max - mAxisMinimum);
    }

    public float getAxisMinimum() {
        return mAxisMinimum;
    }

    /** Takes the data's range where no custom bound is set; an empty range is widened by 1. */
    public void calculate(float dataMin, float dataMax) {
        // The y axes get no room beyond the data in this stub, while MPAndroidChart's YAxis pads
        // the top and bottom by a share of the range.
        float min = mCustomAxisMin ? mAxisMinimum : dataMin;
        float max = mCustomAxisMax ? mAxisMaximum : dataMax;
        if (Math.abs(max - min) == 0f) {
            max = max + 1f;
            min = min - 1f;
        }
        mAxisMinimum = min;
        mAxisMaximum = max;
        mAxisRange = Math.abs(max - min);
    }
}
