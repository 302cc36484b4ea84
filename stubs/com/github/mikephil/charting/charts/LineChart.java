/*
 * Stand-in for MPAndroidChart v3.1.0 (com.github.mikephil.charting.charts.LineChart): a View that
 * holds the data, axes, legend and description it is given and draws each data set as a plain
 * polyline, with its fill, its formatted point values and the axes' formatted labels. While touch is
 * on, a tap selects the nearest entry and shows the marker there; a tap on it again clears the
 * selection. It saves its picture to the gallery through MediaStore. It does not drag, zoom or
 * animate: the whole range is always visible.
 */
package com.github.mikephil.charting.charts;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.MPPointF;

import java.io.OutputStream;

public class LineChart extends View implements LineDataProvider {

    /** How many labels the left axis shows. */
    private static final int Y_LABEL_COUNT = 7;

    private LineData mData;
    private final Description mDescription = new Description();
    private final Legend mLegend = new Legend();
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Space between a label and what it labels. */
    private final float mPad = 4f * getResources().getDisplayMetrics().density;
    /** Room left for the labels on each side of the plotted area. */
    private float mOffsetLeft, mOffsetTop, mOffsetRight, mOffsetBottom;

    /**
     * Touch starts off in this stub, unlike MPAndroidChart, where it is on by default, so no tap
     * selects anything until setTouchEnabled(true).
     */
    private boolean mTouchEnabled = false;
    private MarkerView mMarker;
    private OnChartValueSelectedListener mSelectionListener;
    private Highlight mSelected;

    {
        mTextPaint.setTextSize(10f * getResources().getDisplayMetrics().scaledDensity);
        mTextPaint.setColor(Color.DKGRAY);
    }

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The description and legend are never drawn in this stub, while MPAndroidChart draws both by
     * default.
     */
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

    /**
     * The right axis draws no labels and places no points in this stub, while MPAndroidChart draws
     * it too unless it is disabled.
     */
    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) {
        mSelectionListener = l;
    }

    public void setMarker(MarkerView marker) {
        mMarker = marker;
    }

    public MarkerView getMarker() {
        return mMarker;
    }

    // Drag, scale, pinch zoom and the grid background: nothing here uses them.
    public void setDragEnabled(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    public void setDrawGridBackground(boolean enabled) {
    }

    public void setData(LineData data) {
        mData = data;
        notifyDataSetChanged();
    }

    public LineData getData() {
        return mData;
    }

    /**
     * Recomputes the axes' ranges from the data, and the room for the labels: the widest left-axis
     * label, half of the last x label and a line of text above and below. Then redraws.
     */
    public void notifyDataSetChanged() {
        if (mData == null)
            return;
        mXAxis.calculate(mData.getXMin(), mData.getXMax());
        mAxisLeft.calculate(mData.getYMin(), mData.getYMax());
        mAxisRight.calculate(mData.getYMin(), mData.getYMax());
        mOffsetLeft = 0f;
        for (int i = 0; i < Y_LABEL_COUNT; i++)
            mOffsetLeft = Math.max(mOffsetLeft, mTextPaint.measureText(yLabel(i)));
        mOffsetLeft += 2 * mPad;
        mOffsetRight = mTextPaint.measureText(mXAxis.getValueFormatter().getFormattedValue(mXAxis.mAxisMaximum)) / 2 + mPad;
        mOffsetTop = mTextPaint.getTextSize() + 2 * mPad;
        mOffsetBottom = mTextPaint.getTextSize() + 2 * mPad;
        invalidate();
    }

    /** The left axis' label i of Y_LABEL_COUNT, evenly spaced from its minimum to its maximum. */
    private String yLabel(int i) {
        return mAxisLeft.getValueFormatter().getFormattedValue(yLabelValue(i));
    }

    private float yLabelValue(int i) {
        return mAxisLeft.mAxisMinimum + mAxisLeft.mAxisRange * i / (Y_LABEL_COUNT - 1);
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

    /**
     * The axes' labels, then each data set: its fill, its polyline in its colour and its values
     * above the points; last the marker at the selected entry. Labels that would run into the one
     * before them are left out.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // No grid lines, axis lines or point circles are drawn in this stub, while MPAndroidChart
        // draws all three by default.
        if (mData == null)
            return;
        mTextPaint.setTextAlign(Paint.Align.RIGHT);
        for (int i = 0; i < Y_LABEL_COUNT; i++)
            canvas.drawText(yLabel(i), mOffsetLeft - mPad, py(yLabelValue(i)) + mTextPaint.getTextSize() / 3, mTextPaint);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        float labelEnd = -Float.MAX_VALUE;
        int steps = Math.round(mXAxis.mAxisRange / mXAxis.getGranularity());
        for (int i = 0; i <= steps; i++) {
            float x = mXAxis.mAxisMinimum + i * mXAxis.getGranularity();
            labelEnd = drawLabel(canvas, mXAxis.getValueFormatter().getFormattedValue(x), px(x), getHeight() - mPad, labelEnd);
        }

        for (ILineDataSet set : mData.getDataSets()) {
            if (set.isDrawFilledEnabled() && set.getEntryCount() > 0)
                drawFill(canvas, set);
            mPaint.setStyle(Paint.Style.STROKE);
            // This is a fixed 2 pixels here, since setLineWidth has no effect, while
            // MPAndroidChart strokes each line with its data set's width in dp.
            mPaint.setStrokeWidth(2f);
            mPaint.setColor(set.getColor());
            for (int i = 1; i < set.getEntryCount(); i++)
                canvas.drawLine(px(set.getEntryForIndex(i - 1).getX()), py(set.getEntryForIndex(i - 1).getY()),
                        px(set.getEntryForIndex(i).getX()), py(set.getEntryForIndex(i).getY()), mPaint);
            mTextPaint.setColor(set.getColor());
            labelEnd = -Float.MAX_VALUE;
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                labelEnd = drawLabel(canvas, set.getValueFormatter().getFormattedValue(e.getY()), px(e.getX()), py(e.getY()) - mPad, labelEnd);
            }
            mTextPaint.setColor(Color.DKGRAY);
        }

        // Only the marker shows the selection here, while MPAndroidChart also draws the data set's
        // highlight lines through the entry.
        if (mSelected != null && mMarker != null) {
            Entry e = entry(mSelected);
            mMarker.draw(canvas, px(e.getX()), py(e.getY()));
        }
    }

    /** Draws the centred text unless it starts before labelEnd; returns where the last drawn one ends. */
    private float drawLabel(Canvas canvas, String text, float x, float y, float labelEnd) {
        float half = mTextPaint.measureText(text) / 2;
        if (x - half < labelEnd)
            return labelEnd;
        canvas.drawText(text, x, y, mTextPaint);
        return x + half + mPad;
    }

    /** The area between the line and the y value that the set's fill formatter gives. */
    private void drawFill(Canvas canvas, ILineDataSet set) {
        float fillY = py(set.getFillFormatter().getFillLinePosition(set, this));
        Path path = new Path();
        path.moveTo(px(set.getEntryForIndex(0).getX()), fillY);
        for (int i = 0; i < set.getEntryCount(); i++)
            path.lineTo(px(set.getEntryForIndex(i).getX()), py(set.getEntryForIndex(i).getY()));
        path.lineTo(px(set.getEntryForIndex(set.getEntryCount() - 1).getX()), fillY);
        path.close();
        Drawable drawable = set.getFillDrawable();
        if (drawable != null) {
            int saveId = canvas.save();
            canvas.clipPath(path);
            drawable.setBounds((int) mOffsetLeft, (int) mOffsetTop, getWidth() - (int) mOffsetRight, getHeight() - (int) mOffsetBottom);
            drawable.draw(canvas);
            canvas.restoreToCount(saveId);
        } else {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(set.getFillColor());
            canvas.drawPath(path, mPaint);
        }
    }

    /**
     * While touch is on, a tap (down, then up) selects the entry nearest to it over all data sets,
     * refreshes the marker for it and tells the listener; a tap whose nearest entry is the selected
     * one clears the selection.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled || mData == null)
            return false;
        if (event.getActionMasked() == MotionEvent.ACTION_UP)
            select(event.getX(), event.getY());
        return true;
    }

    private void select(float x, float y) {
        Highlight nearest = null;
        double distance = Double.MAX_VALUE;
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            ILineDataSet set = mData.getDataSetByIndex(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                // Here every entry counts however far it lies from the tap, while MPAndroidChart
                // picks only among entries within its maximum highlight distance.
                double d = Math.hypot(px(e.getX()) - x, py(e.getY()) - y);
                if (d < distance) {
                    distance = d;
                    nearest = new Highlight(s, i);
                }
            }
        }
        if (nearest == null)
            return;
        if (mSelected != null && mSelected.getDataSetIndex() == nearest.getDataSetIndex()
                && mSelected.getEntryIndex() == nearest.getEntryIndex()) {
            mSelected = null;
            if (mSelectionListener != null)
                mSelectionListener.onNothingSelected();
        } else {
            mSelected = nearest;
            Entry e = entry(nearest);
            if (mMarker != null)
                mMarker.refreshContent(e, nearest);
            if (mSelectionListener != null)
                mSelectionListener.onValueSelected(e, nearest);
        }
        invalidate();
    }

    private Entry entry(Highlight h) {
        return mData.getDataSetByIndex(h.getDataSetIndex()).getEntryForIndex(h.getEntryIndex());
    }

    /** Where the entry is drawn, in the view's pixels. */
    public MPPointF getPosition(Entry e, YAxis.AxisDependency axis) {
        // The axis argument is ignored in this stub, so every entry is placed against the left
        // axis, while MPAndroidChart uses the scale of the given axis.
        return new MPPointF(px(e.getX()), py(e.getY()));
    }

    private float px(float x) {
        return mOffsetLeft + (x - mXAxis.mAxisMinimum) / mXAxis.mAxisRange * (getWidth() - mOffsetLeft - mOffsetRight);
    }

    private float py(float y) {
        return getHeight() - mOffsetBottom
                - (y - mAxisLeft.mAxisMinimum) / mAxisLeft.mAxisRange * (getHeight() - mOffsetTop - mOffsetBottom);
    }
}
