/*
 * Stand-in for MPAndroidChart v3.1.0 (com.github.mikephil.charting.charts.LineChart): a View that
 * holds the data, axes, legend, description, marker and selection listener it is given; draws the
 * data sets as lines (circles, value labels, optional fill) over a dashed grid with formatted axis
 * labels and a legend; answers a tap with the nearest entry; and saves its picture to the gallery
 * through MediaStore. Drag, scale and pinch zoom are held as set: the whole range stays visible.
 */
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.AxisBase;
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

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class LineChart extends View implements LineDataProvider {

    private static final int HIGHLIGHT_COLOR = Color.rgb(255, 187, 115);

    private LineData mData;
    private final Description mDescription = new Description();
    private final Legend mLegend = new Legend();
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private MarkerView mMarker;
    private OnChartValueSelectedListener mSelectionListener;

    private boolean mTouchEnabled = true;
    private boolean mDragEnabled = true;
    private boolean mScaleEnabled = true;
    private boolean mPinchZoomEnabled = false;
    private boolean mDrawGridBackground = false;

    /** Share of the x range drawn, 0 to 1 while animateX runs. */
    private float mPhaseX = 1f;

    private Highlight mHighlight;
    private Entry mHighlightedEntry;
    private int mHighlightedSet;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mContent = new RectF();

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

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        mScaleEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        mPinchZoomEnabled = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) {
        mSelectionListener = l;
    }

    public void setMarker(MarkerView marker) {
        mMarker = marker;
    }

    public void setData(LineData data) {
        mData = data;
        mHighlight = null;
        mHighlightedEntry = null;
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

    /** Draws the data in from left to right over the duration. */
    public void animateX(int durationMillis) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(a -> {
            mPhaseX = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    // Nothing zooms or scrolls, so the visible range is the chart's whole x range.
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
        if (quality < 0 || quality > 100)
            quality = 50;
        if (getWidth() <= 0 || getHeight() <= 0)
            return false;
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));

        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, fileName);
        values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName + ".png");
        values.put(MediaStore.Images.Media.DESCRIPTION, "MPAndroidChart-Library Save");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        values.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
        ContentResolver resolver = getContext().getContentResolver();
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null)
            return false;
        boolean written;
        try (OutputStream out = resolver.openOutputStream(uri)) {
            written = out != null && bitmap.compress(Bitmap.CompressFormat.PNG, quality, out);
        } catch (Exception e) {
            written = false;
        }
        if (!written)
            resolver.delete(uri, null, null);
        return written;
    }

    /** A tap selects the nearest entry (or clears the selection when it hits the selected one). */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled || mData == null)
            return super.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            selectNearest(event.getX(), event.getY());
            performClick();
        }
        return true;
    }

    private void selectNearest(float touchX, float touchY) {
        computeContent();
        Entry best = null;
        int bestSet = -1;
        double bestDistance = dp(500f);
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            ILineDataSet set = mData.getDataSetByIndex(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                double d = Math.hypot(px(e.getX()) - touchX, py(e.getY()) - touchY);
                if (d <= bestDistance) {
                    bestDistance = d;
                    best = e;
                    bestSet = s;
                }
            }
        }
        if (best == null || best == mHighlightedEntry) {
            mHighlight = null;
            mHighlightedEntry = null;
            if (mSelectionListener != null)
                mSelectionListener.onNothingSelected();
        } else {
            mHighlightedEntry = best;
            mHighlightedSet = bestSet;
            mHighlight = new Highlight(best.getX(), best.getY(), bestSet);
            if (mMarker != null)
                mMarker.refreshContent(best, mHighlight);
            if (mSelectionListener != null)
                mSelectionListener.onValueSelected(best, mHighlight);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPaint.setPathEffect(null);
        if (mData == null) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(Color.rgb(247, 189, 51));
            mPaint.setTextSize(dp(12f));
            mPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, mPaint);
            return;
        }
        computeContent();
        if (mDrawGridBackground) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(mContent, mPaint);
        }
        drawAxes(canvas);

        for (int s = 0; s < mData.getDataSetCount(); s++)
            drawDataSet(canvas, mData.getDataSetByIndex(s));

        if (mHighlightedEntry != null) {
            float x = px(mHighlightedEntry.getX());
            float y = py(mHighlightedEntry.getY());
            ILineDataSet set = mData.getDataSetByIndex(mHighlightedSet);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(HIGHLIGHT_COLOR);
            mPaint.setStrokeWidth(dp(0.5f));
            mPaint.setPathEffect(set == null ? null : set.getDashPathEffectHighlight());
            canvas.drawLine(x, mContent.top, x, mContent.bottom, mPaint);
            canvas.drawLine(mContent.left, y, mContent.right, y, mPaint);
            mPaint.setPathEffect(null);
            if (mMarker != null)
                mMarker.draw(canvas, x, y);
        }
        drawLegend(canvas);
        if (mDescription.isEnabled()) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(Color.BLACK);
            mPaint.setTextSize(dp(mDescription.getTextSize()));
            mPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(mDescription.getText(), getWidth() - dp(5f), getHeight() - dp(5f), mPaint);
        }
    }

    private void drawAxes(Canvas canvas) {
        mPaint.setStrokeWidth(dp(1f));
        if (mXAxis.isEnabled()) {
            mPaint.setTextSize(dp(mXAxis.getTextSize()));
            mPaint.setTextAlign(Paint.Align.CENTER);
            boolean bottom = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
            float labelY = bottom ? mContent.bottom + dp(4f) + mPaint.getTextSize() : mContent.top - dp(4f);
            for (float v : axisValues(mXAxis)) {
                float x = px(v);
                gridPaint(mXAxis);
                canvas.drawLine(x, mContent.top, x, mContent.bottom, mPaint);
                labelPaint();
                canvas.drawText(mXAxis.getValueFormatter().getFormattedValue(v), x, labelY, mPaint);
            }
            axisLinePaint();
            float y = bottom ? mContent.bottom : mContent.top;
            canvas.drawLine(mContent.left, y, mContent.right, y, mPaint);
        }
        drawYAxis(canvas, mAxisLeft, true);
        drawYAxis(canvas, mAxisRight, false);
    }

    private void drawYAxis(Canvas canvas, YAxis axis, boolean left) {
        if (!axis.isEnabled())
            return;
        mPaint.setTextSize(dp(axis.getTextSize()));
        mPaint.setTextAlign(left ? Paint.Align.RIGHT : Paint.Align.LEFT);
        float labelX = left ? mContent.left - dp(5f) : mContent.right + dp(5f);
        for (float v : axisValues(axis)) {
            float y = mContent.bottom - (v - axis.mAxisMinimum) / axis.mAxisRange * mContent.height();
            gridPaint(axis);
            canvas.drawLine(mContent.left, y, mContent.right, y, mPaint);
            labelPaint();
            canvas.drawText(axis.getValueFormatter().getFormattedValue(v), labelX, y + mPaint.getTextSize() / 3f, mPaint);
        }
        axisLinePaint();
        float x = left ? mContent.left : mContent.right;
        canvas.drawLine(x, mContent.top, x, mContent.bottom, mPaint);
    }

    private void gridPaint(AxisBase axis) {
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.GRAY);
        mPaint.setPathEffect(axis.getGridDashPathEffect());
    }

    private void labelPaint() {
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.BLACK);
        mPaint.setPathEffect(null);
    }

    private void axisLinePaint() {
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.GRAY);
        mPaint.setPathEffect(null);
    }

    private void drawDataSet(Canvas canvas, ILineDataSet set) {
        float phaseMax = mXAxis.mAxisMinimum + mXAxis.mAxisRange * mPhaseX;
        List<Entry> shown = new ArrayList<>();
        Path line = new Path();
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry e = set.getEntryForIndex(i);
            if (e.getX() > phaseMax)
                break;
            if (shown.isEmpty())
                line.moveTo(px(e.getX()), py(e.getY()));
            else
                line.lineTo(px(e.getX()), py(e.getY()));
            shown.add(e);
        }
        if (shown.isEmpty())
            return;

        // Fill and line stay inside the plotting area; circles and value labels may overhang it.
        int clip = canvas.save();
        canvas.clipRect(mContent);
        if (set.isDrawFilledEnabled() && shown.size() > 1) {
            float fillY = py(set.getFillFormatter() != null
                    ? set.getFillFormatter().getFillLinePosition(set, this) : mAxisLeft.mAxisMinimum);
            Path fill = new Path(line);
            fill.lineTo(px(shown.get(shown.size() - 1).getX()), fillY);
            fill.lineTo(px(shown.get(0).getX()), fillY);
            fill.close();
            Drawable drawable = set.getFillDrawable();
            if (drawable != null) {
                int save = canvas.save();
                canvas.clipPath(fill);
                drawable.setBounds((int) mContent.left, (int) mContent.top, (int) mContent.right, (int) mContent.bottom);
                drawable.draw(canvas);
                canvas.restoreToCount(save);
            } else {
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(set.getFillColor());
                mPaint.setAlpha(85);
                canvas.drawPath(fill, mPaint);
            }
        }

        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(set.getColor());
        mPaint.setStrokeWidth(dp(set.getLineWidth()));
        mPaint.setPathEffect(set.getDashPathEffect());
        canvas.drawPath(line, mPaint);
        mPaint.setPathEffect(null);
        canvas.restoreToCount(clip);

        float radius = dp(set.getCircleRadius());
        float holeRadius = dp(4f);
        mPaint.setTextSize(dp(set.getValueTextSize()));
        mPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < shown.size(); i++) {
            Entry e = shown.get(i);
            float x = px(e.getX());
            float y = py(e.getY());
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(set.getCircleColor(i));
            canvas.drawCircle(x, y, radius, mPaint);
            if (set.isDrawCircleHoleEnabled() && holeRadius < radius) {
                mPaint.setColor(Color.WHITE);
                canvas.drawCircle(x, y, holeRadius, mPaint);
            }
            mPaint.setColor(Color.BLACK);
            canvas.drawText(set.getValueFormatter().getFormattedValue(e.getY()), x, y - radius * 1.75f, mPaint);
            Drawable icon = e.getIcon();
            if (set.isDrawIconsEnabled() && icon != null) {
                int w = icon.getIntrinsicWidth() / 2, h = icon.getIntrinsicHeight() / 2;
                icon.setBounds((int) x - w, (int) y - h, (int) x + w, (int) y + h);
                icon.draw(canvas);
            }
        }
    }

    /** Legend rows: entries left to right, a new row where wrapping is on and one would overflow. */
    private List<List<ILineDataSet>> legendRows() {
        List<List<ILineDataSet>> rows = new ArrayList<>();
        List<ILineDataSet> row = new ArrayList<>();
        float width = 0f;
        float available = getWidth() - dp(10f);
        mPaint.setTextSize(dp(mLegend.getTextSize()));
        for (ILineDataSet set : mData.getDataSets()) {
            float w = legendEntryWidth(set);
            if (mLegend.isWordWrapEnabled() && !row.isEmpty() && width + w > available) {
                rows.add(row);
                row = new ArrayList<>();
                width = 0f;
            }
            row.add(set);
            width += w;
        }
        if (!row.isEmpty())
            rows.add(row);
        return rows;
    }

    private float legendEntryWidth(ILineDataSet set) {
        return legendFormSize(set) + dp(5f) + mPaint.measureText(legendLabel(set)) + dp(10f);
    }

    private float legendFormSize(ILineDataSet set) {
        return dp(Float.isNaN(set.getFormSize()) ? 8f : set.getFormSize());
    }

    private String legendLabel(ILineDataSet set) {
        return set.getLabel() == null ? "" : set.getLabel().trim();
    }

    private float legendHeight() {
        if (!mLegend.isEnabled() || mData.getDataSetCount() == 0)
            return 0f;
        return legendRows().size() * dp(mLegend.getTextSize()) * 1.6f;
    }

    private void drawLegend(Canvas canvas) {
        if (!mLegend.isEnabled())
            return;
        List<List<ILineDataSet>> rows = legendRows();
        float lineHeight = dp(mLegend.getTextSize()) * 1.6f;
        float top;
        if (mLegend.isDrawInsideEnabled())
            top = mLegend.getVerticalAlignment() == Legend.LegendVerticalAlignment.TOP
                    ? mContent.top : mContent.bottom - rows.size() * lineHeight;
        else
            top = mLegend.getVerticalAlignment() == Legend.LegendVerticalAlignment.TOP
                    ? dp(5f) : getHeight() - dp(5f) - rows.size() * lineHeight;
        mPaint.setTextAlign(Paint.Align.LEFT);
        mPaint.setStyle(Paint.Style.FILL);
        for (int r = 0; r < rows.size(); r++) {
            float rowWidth = 0f;
            for (ILineDataSet set : rows.get(r))
                rowWidth += legendEntryWidth(set);
            float x = mLegend.getHorizontalAlignment() == Legend.LegendHorizontalAlignment.CENTER
                    ? (getWidth() - rowWidth) / 2f : dp(5f);
            float baseline = top + r * lineHeight + dp(mLegend.getTextSize());
            for (ILineDataSet set : rows.get(r)) {
                float form = legendFormSize(set);
                mPaint.setColor(set.getColor());
                canvas.drawRect(x, baseline - form, x + form, baseline, mPaint);
                mPaint.setColor(Color.BLACK);
                canvas.drawText(legendLabel(set), x + form + dp(5f), baseline, mPaint);
                x += legendEntryWidth(set);
            }
        }
    }

    /** The plotting area: the view less room for axis labels and an outside legend. */
    private void computeContent() {
        float pad = dp(10f);
        float left = pad, right = getWidth() - pad, top = pad, bottom = getHeight() - pad;
        if (mAxisLeft.isEnabled())
            left += labelWidth(mAxisLeft);
        if (mAxisRight.isEnabled())
            right -= labelWidth(mAxisRight);
        if (mXAxis.isEnabled()) {
            // room for half the widest x label at either end
            mPaint.setTextSize(dp(mXAxis.getTextSize()));
            float half = 0f;
            for (float v : axisValues(mXAxis))
                half = Math.max(half, mPaint.measureText(mXAxis.getValueFormatter().getFormattedValue(v)) / 2f);
            left = Math.max(left, half);
            right = Math.min(right, getWidth() - half);
            float h = dp(mXAxis.getTextSize()) + dp(4f);
            if (mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM)
                bottom -= h;
            else
                top += h;
        }
        if (!mLegend.isDrawInsideEnabled()) {
            if (mLegend.getVerticalAlignment() == Legend.LegendVerticalAlignment.TOP)
                top += legendHeight();
            else
                bottom -= legendHeight();
        }
        mContent.set(left, top, right, bottom);
    }

    private float labelWidth(YAxis axis) {
        mPaint.setTextSize(dp(axis.getTextSize()));
        float max = 0f;
        for (float v : axisValues(axis))
            max = Math.max(max, mPaint.measureText(axis.getValueFormatter().getFormattedValue(v)));
        return max + dp(5f);
    }

    /**
     * Label positions: about six steps over the range, each step rounded up to its first
     * significant digit (30, 7, 60 ...) and at least the granularity when that is on.
     */
    private List<Float> axisValues(AxisBase axis) {
        List<Float> values = new ArrayList<>();
        double range = axis.mAxisRange;
        if (!(range > 0) || Double.isInfinite(range))
            return values;
        double raw = range / 6;
        double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
        double interval = Math.ceil(raw / magnitude) * magnitude;
        if (axis.isGranularityEnabled() && interval < axis.getGranularity())
            interval = axis.getGranularity();
        double first = Math.ceil(axis.mAxisMinimum / interval) * interval;
        for (int i = 0; first + i * interval <= axis.mAxisMaximum + interval * 1e-6; i++)
            values.add((float) (first + i * interval));
        return values;
    }

    private float px(float x) {
        return mContent.left + (x - mXAxis.mAxisMinimum) / mXAxis.mAxisRange * mContent.width();
    }

    /** Data sets all plot against the left axis. */
    private float py(float y) {
        return mContent.bottom - (y - mAxisLeft.mAxisMinimum) / mAxisLeft.mAxisRange * mContent.height();
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }
}
