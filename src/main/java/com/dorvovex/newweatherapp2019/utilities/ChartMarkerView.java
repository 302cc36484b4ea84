/*
 * Chart marker for MPAndroidChart that shows the highlighted entry's value as a whole number,
 * using the high of a candle entry and the y value otherwise, and sits centred above the touched
 * point.
 */
package com.dorvovex.newweatherapp2019.utilities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Utils;
import com.dorvovex.newweatherapp2019.R;

@SuppressLint("ViewConstructor")
public class ChartMarkerView extends MarkerView {

    private final TextView contentView;

    public ChartMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        contentView = findViewById(R.id.tvContent);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        if (e instanceof CandleEntry) {
            CandleEntry ce = (CandleEntry) e;
            contentView.setText(Utils.formatNumber(ce.getHigh(), 0, true));
        } else
            contentView.setText(Utils.formatNumber(e.getY(), 0, true));
        // The base call re-measures and lays out the marker, so it must follow the text change for
        // the view to fit the new value.
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // Negative half-width and full height shift the marker so its bottom centre rests on the
        // point.
        return new MPPointF(-(getWidth() / 2), -getHeight());
    }
}
