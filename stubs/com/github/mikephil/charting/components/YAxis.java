/*
 * Stand-in for MPAndroidChart v3.1.0 (com.github.mikephil.charting.components.YAxis): a y axis.
 */
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
}
