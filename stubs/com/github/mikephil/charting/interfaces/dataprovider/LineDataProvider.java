/*
 * Stand-in for MPAndroidChart v3.1.0
 * (com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider): the chart as a fill
 * formatter sees it. The code calls nothing on it.
 */
package com.github.mikephil.charting.interfaces.dataprovider;

/**
 * Empty here, while MPAndroidChart's lets a fill formatter read the chart's line data and axes.
 */
public interface LineDataProvider {
}
