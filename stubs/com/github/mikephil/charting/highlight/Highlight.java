/*
 * Stand-in for MPAndroidChart v3.1.0 (com.github.mikephil.charting.highlight.Highlight): the value
 * that a tap selected, as its data set's index and the entry's index in that set.
 */
package com.github.mikephil.charting.highlight;

public class Highlight {

    private final int mDataSetIndex;
    private final int mEntryIndex;

    /**
     * MPAndroidChart's Highlight holds the entry's x value and pixel position, not an entry index.
     */
    public Highlight(int dataSetIndex, int entryIndex) {
        mDataSetIndex = dataSetIndex;
        mEntryIndex = entryIndex;
    }

    public int getDataSetIndex() {
        return mDataSetIndex;
    }

    public int getEntryIndex() {
        return mEntryIndex;
    }
}
