/*
 * Stand-in for MPAndroidChart v3.1.0 (com.github.mikephil.charting.formatter.ValueFormatter): turns
 * an axis or point value into its label; by default the plain number.
 */
package com.github.mikephil.charting.formatter;

public abstract class ValueFormatter {

    /**
     * MPAndroidChart's charts call getAxisLabel and getPointLabel, which default to this method,
     * and this stub has neither.
     */
    public String getFormattedValue(float value) {
        return String.valueOf(value);
    }
}
