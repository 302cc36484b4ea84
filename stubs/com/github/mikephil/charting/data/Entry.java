/*
 * Stand-in for MPAndroidChart v3.1.0 (com.github.mikephil.charting.data.Entry): one point, its x
 * and y; an icon is not drawn.
 */
package com.github.mikephil.charting.data;

import android.graphics.drawable.Drawable;

public class Entry {

    private final float x;
    private final float y;

    public Entry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    /**
     * The icon is not kept here, while MPAndroidChart stores it for getIcon.
     */
    public Entry(float x, float y, Drawable icon) {
        this(x, y);
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    @Override
    public String toString() {
        return "Entry, x: " + x + " y: " + getY();
    }
}
