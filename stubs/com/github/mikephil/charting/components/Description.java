/*
 * Stand-in for MPAndroidChart v3.1.0 (com.github.mikephil.charting.components.Description): the
 * text drawn at the chart's bottom right while enabled.
 */
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {

    private final String text = "Description Label";

    public Description() {
        mTextSize = 8f;
    }

    public String getText() {
        return text;
    }
}
