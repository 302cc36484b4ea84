/*
 * Stand-in for MPAndroidChart v3.1.0 (com.github.mikephil.charting.interfaces.datasets.ILineDataSet):
 * what the chart reads from a line data set to scale and draw it, its value labels and its fill.
 */
package com.github.mikephil.charting.interfaces.datasets;

import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IFillFormatter;
import com.github.mikephil.charting.formatter.ValueFormatter;

public interface ILineDataSet {

    int getEntryCount();

    Entry getEntryForIndex(int index);

    float getXMin();

    float getXMax();

    float getYMin();

    float getYMax();

    int getColor();

    boolean isDrawFilledEnabled();

    ValueFormatter getValueFormatter();

    IFillFormatter getFillFormatter();

    Drawable getFillDrawable();

    int getFillColor();
}
