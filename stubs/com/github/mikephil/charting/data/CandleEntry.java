/*
 * Stand-in for MPAndroidChart v3.1.0 (com.github.mikephil.charting.data.CandleEntry): a candle's
 * entry; its y is the middle of the shadow, getHigh its top.
 */
package com.github.mikephil.charting.data;

public class CandleEntry extends Entry {

    private final float mShadowHigh;

    /**
     * Open, close and low are dropped here, while MPAndroidChart keeps them with getters.
     */
    public CandleEntry(float x, float shadowH, float shadowL, float open, float close) {
        super(x, (shadowH + shadowL) / 2f);
        mShadowHigh = shadowH;
    }

    public float getHigh() {
        return mShadowHigh;
    }
}
