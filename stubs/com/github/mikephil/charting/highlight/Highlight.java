/*
 * Stand-in for MPAndroidChart v3.1.0 (com.github.mikephil.charting.highlight.Highlight): a
 * selected value; the chart here selects nothing.
 */
package com.github.mikephil.charting.highlight;

public class Highlight {
}
