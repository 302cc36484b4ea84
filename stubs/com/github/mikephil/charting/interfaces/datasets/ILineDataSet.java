/*
 * Stand-in for MPAndroidChart v3.1.0 (com.github.mikephil.charting.interfaces.datasets.ILineDataSet):
 * what the chart reads from a line data set to scale and draw it.
 */
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

public interface ILineDataSet {

    int getEntryCount();

    Entry getEntryForIndex(int index);

    float getXMin();

    float getXMax();

    float getYMin();

    float getYMax();

    int getColor();

    boolean isDrawFilledEnabled();
}
