/*
 * Stand-in for MPAndroidChart v3.1.0 (com.github.mikephil.charting.charts.LineChart): a View that
 * holds the data, axes, legend and description it is given, draws each data set as a plain
 * polyline and saves its picture to the gallery through MediaStore. It takes no touches, selects
 * nothing (so it shows no marker) and does not animate: the whole range is always visible.
 */
package com.github.mikephil.charting.charts;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.io.OutputStream;

public class LineChart extends View implements LineDataProvider {

    private LineData mData;
    private final Description mDescription = new Description();
    private final Legend mLegend = new Legend();
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Description getDescription() {
        return mDescription;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    // Touch, drag, scale, pinch zoom, the grid background, selection and its marker: nothing here
    // uses them.
    public void setTouchEnabled(boolean enabled) {
    }

    public void setDragEnabled(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    public void setDrawGridBackground(boolean enabled) {
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) {
    }

    public void setMarker(MarkerView marker) {
    }

    public void setData(LineData data) {
        mData = data;
        notifyDataSetChanged();
    }

    public LineData getData() {
        return mData;
    }

    /** Recomputes the axes' ranges from the data and redraws. */
    public void notifyDataSetChanged() {
        if (mData == null)
            return;
        mXAxis.calculate(mData.getXMin(), mData.getXMax());
        mAxisLeft.calculate(mData.getYMin(), mData.getYMax());
        mAxisRight.calculate(mData.getYMin(), mData.getYMax());
        invalidate();
    }

    /** Drawn whole at once. */
    public void animateX(int durationMillis) {
    }

    public float getLowestVisibleX() {
        return mXAxis.mAxisMinimum;
    }

    public float getHighestVisibleX() {
        return mXAxis.mAxisMaximum;
    }

    public float getXChartMin() {
        return mXAxis.mAxisMinimum;
    }

    public float getXChartMax() {
        return mXAxis.mAxisMaximum;
    }

    public float getYChartMin() {
        return Math.min(mAxisLeft.mAxisMinimum, mAxisRight.mAxisMinimum);
    }

    public float getYChartMax() {
        return Math.max(mAxisLeft.mAxisMaximum, mAxisRight.mAxisMaximum);
    }

    /**
     * Draws the view into a bitmap and stores it as a PNG in the gallery (MediaStore images). False
     * when the view has no size yet, MediaStore refuses the row or writing fails.
     */
    public boolean saveToGallery(String fileName, int quality) {
        if (getWidth() <= 0 || getHeight() <= 0)
            return false;
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));

        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, fileName);
        values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName + ".png");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        ContentResolver resolver = getContext().getContentResolver();
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null)
            return false;
        try (OutputStream out = resolver.openOutputStream(uri)) {
            return out != null && bitmap.compress(Bitmap.CompressFormat.PNG, quality, out);
        } catch (Exception e) {
            return false;
        }
    }

    /** Each data set as a polyline in its colour, scaled to the x axis and the left axis. */
    @Override
    protected void onDraw(Canvas canvas) {
        if (mData == null)
            return;
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(2f);
        for (ILineDataSet set : mData.getDataSets()) {
            mPaint.setColor(set.getColor());
            for (int i = 1; i < set.getEntryCount(); i++)
                canvas.drawLine(px(set.getEntryForIndex(i - 1).getX()), py(set.getEntryForIndex(i - 1).getY()),
                        px(set.getEntryForIndex(i).getX()), py(set.getEntryForIndex(i).getY()), mPaint);
        }
    }

    private float px(float x) {
        return (x - mXAxis.mAxisMinimum) / mXAxis.mAxisRange * getWidth();
    }

    private float py(float y) {
        return getHeight() - (y - mAxisLeft.mAxisMinimum) / mAxisLeft.mAxisRange * getHeight();
    }
}
