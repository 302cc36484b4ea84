/*
 * Stand-in for MPAndroidChart v3.1.0 (com.github.mikephil.charting.components.YAxis): a y axis.
 */
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    /** The axis that a data set's values are read against; the chart uses only the left one. */
    public enum AxisDependency {
        /**
         * MPAndroidChart also has RIGHT.
         */
        LEFT
    }
}
