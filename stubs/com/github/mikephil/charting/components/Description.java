/*
 * Stand-in for MPAndroidChart v3.1.0 (com.github.mikephil.charting.components.Description): the
 * chart's description, not drawn.
 */
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
