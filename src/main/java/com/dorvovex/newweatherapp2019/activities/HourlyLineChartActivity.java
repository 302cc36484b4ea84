/*
 * Shows an hourly temperature forecast, passed in through the launching intent, as a zoomable line
 * chart with one point per forecast entry. onCreate reads the forecast list into hourlyList,
 * configures the chart and its axes, then calls setTemperatureData, which turns each list element
 * into an entry whose x value is its list index. The x-axis label formatter reads the same
 * hourlyList to turn that index back into a weekday and time, so the list and the chart entries
 * must keep the same order. Saving goes through the base class once storage permission is granted,
 * and value selection is only logged.
 */
package com.dorvovex.newweatherapp2019.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.formatter.IFillFormatter;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Utils;
import com.dorvovex.newweatherapp2019.R;
import com.dorvovex.newweatherapp2019.models.hourly.ForecastHourlyResult;
import com.dorvovex.newweatherapp2019.models.hourly.HourlyList;
import com.dorvovex.newweatherapp2019.utilities.BaseChartActivity;
import com.dorvovex.newweatherapp2019.utilities.ChartMarkerView;
import com.dorvovex.newweatherapp2019.utilities.WeatherUtils;

import java.sql.Timestamp;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class HourlyLineChartActivity extends BaseChartActivity implements OnChartValueSelectedListener {

    private LineChart chart;
    private ForecastHourlyResult forecast;
    /**
     * Filled once in onCreate from the intent and shared by the x-axis label formatter and
     * setTemperatureData; stays null when the intent carries no bundle or no forecast.
     */
    private List<HourlyList> hourlyList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_hourly_line_chart);

        Intent intent = this.getIntent();
        // The forecast arrives nested: an extras bundle under the key "bundle", which holds a
        // parcelable under "forecast_hourly".
        Bundle bundle = intent.getBundleExtra("bundle");

        if (bundle != null) {
            forecast = bundle.getParcelable("forecast_hourly");
            if (forecast != null) {
                hourlyList = forecast.getList();
            }
        }

        findViewById(R.id.saveChart).setOnClickListener(v -> {
            saveChart();
        });

        chart = findViewById(R.id.chart1);
        chart.setBackgroundColor(Color.WHITE);

        chart.getDescription().setEnabled(false);

        chart.setTouchEnabled(true);
        chart.setOnChartValueSelectedListener(this);
        chart.setDrawGridBackground(false);

        // The marker view is bound to the chart so it can draw itself at the highlighted point
        // when a value is touched.
        final ChartMarkerView markerView = new ChartMarkerView(this, R.layout.custom_marker_view);

        markerView.setChartView(chart);
        chart.setMarker(markerView);

        chart.setDragEnabled(true);
        chart.setScaleEnabled(true);

        chart.setPinchZoom(true);
        XAxis xAxis = chart.getXAxis();
        xAxis.enableGridDashedLine(10f, 10f, 0f);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // A granularity of 1 keeps axis labels on whole numbers, which matters because the label
        // formatter uses the value as a list index.
        xAxis.setGranularity(1f);

        // x labels: short weekday and hour of each forecast entry
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                Timestamp times = null;
                if (hourlyList != null && hourlyList.size() > 0) {
                    // The float axis value is truncated to an index, so 2.0 reads element 2;
                    // labels are expected to fall within the list's indexes.
                    HourlyList list = hourlyList.get((int) value);
                    if (list != null) {
                        // getUtc_time is treated as seconds and multiplied by 1000 to get the
                        // milliseconds Timestamp expects.
                        times = new Timestamp(list.getUtc_time() * 1000);
                        Date date = new Date(times.getTime());
                        // Calendar.getInstance uses the device's default time zone, so the weekday
                        // and hour are shown in local time rather than UTC.
                        Calendar cal = Calendar.getInstance();
                        cal.setTime(date);
                        int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
                        DateFormatSymbols symbols = new DateFormatSymbols(Locale.ENGLISH);
                        // getShortWeekdays is indexed by the Calendar.DAY_OF_WEEK constants, which
                        // start at 1 for Sunday, so dayOfWeek indexes it directly and element 0 is
                        // unused; a label reads like "Mon 14:00".
                        String[] dayNames = symbols.getShortWeekdays();
                        SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
                        return dayNames[dayOfWeek] + " " + format.format(cal.getTime());
                    }
                }

                // Without a list or entry, the raw axis value is shown as text, for example "3.0".
                return "" + value;
            }
        });

        YAxis axisLeft = chart.getAxisLeft();
        YAxis axisRight = chart.getAxisRight();
        axisRight.setEnabled(false);
        axisLeft.enableGridDashedLine(10f, 10f, 0f);
        // The y range comes from WeatherUtils rather than from the data, and the fill formatter in
        // setTemperatureData reads its minimum at draw time.
        axisLeft.setAxisMaximum((float) WeatherUtils.getMaxChartValue());
        axisLeft.setAxisMinimum((float) WeatherUtils.getMinChartValue());

        axisLeft.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // The cast truncates toward zero, so -3.7 becomes "-3°C"; unitSystem 0 selects
                // Celsius and any other value Fahrenheit.
                return "" + ((int) value) + (WeatherUtils.unitSystem == 0 ? "°C" : "°F");
            }
        });

        axisLeft.setDrawLimitLinesBehindData(true);
        xAxis.setDrawLimitLinesBehindData(true);

        // Data is set before animateX below, which animates the points already present.
        setTemperatureData(hourlyList);

        Legend legend = chart.getLegend();
        legend.setWordWrapEnabled(true);
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);

        // Reveals the line along the x axis over 1500 milliseconds.
        chart.animateX(1500);

        legend.setTextSize(13f);
        legend.setDrawInside(false);
        showTopBanner();
        showBottomBanner();
        showCustomBanner();
        showNativeAd();
    }

    /**
     * enters values into the chart
     */
    private void setTemperatureData(List<HourlyList> list) {
        // No forecast came with the intent (none loaded yet, or offline): the chart keeps no data.
        if (list == null) return;

        ArrayList<Entry> values = new ArrayList<>();

        for (int i = 0; i < list.size(); i++) {
            // The temperature is cast to int before being stored as a float, so 21.8 plots as
            // 21.0.
            float val = (int) list.get(i).getTemp();
            // x is the list index, which the x-axis formatter maps back to a time label; each
            // entry carries the star icon, but a newly built data set has icon drawing turned off.
            values.add(new Entry(i, val, getResources().getDrawable(R.drawable.star)));
        }

        LineDataSet set1;
        // create a dataset and give it a type
        if (chart.getData() != null && chart.getData().getDataSetCount() > 0) {
            // When the chart already holds data, its first data set is reused and only its values
            // are replaced, keeping its styling; the three notify calls make the set, the data
            // object and the chart recompute from the new values.
            set1 = (LineDataSet) chart.getData().getDataSetByIndex(0);
            set1.setValues(values);
            set1.notifyDataSetChanged();
            chart.getData().notifyDataChanged();
            chart.notifyDataSetChanged();
        } else {
            set1 = new LineDataSet(values, "Hourly Temperatures");
            set1.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    // Value labels above points are rounded, though entries already hold whole
                    // numbers.
                    return "" + Math.round(value);
                }
            });
            set1.setDrawIcons(false);
            set1.enableDashedLine(10f, 5f, 0f);
            set1.setColor(Color.BLACK);
            set1.setCircleColor(Color.BLACK);
            set1.setLineWidth(1f);
            set1.setCircleRadius(3f);
            set1.setDrawCircleHole(false);
            set1.setFormLineWidth(1f);
            set1.setFormLineDashEffect(new DashPathEffect(new float[]{10, 5}, 0f));
            set1.setFormSize(15f);

            set1.setValueTextSize(9f);

            set1.enableDashedHighlightLine(10f, 5f, 0f);

            set1.setDrawFilled(true);
            set1.setFillFormatter(new IFillFormatter() {
                @Override
                public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                    // The filled area runs from the line down to the left axis minimum instead of
                    // to zero, so it still reaches the chart floor when temperatures are negative.
                    return chart.getAxisLeft().getAxisMinimum();
                }
            });

            // Drawable fills are used only from API 18 (JELLY_BEAN_MR2); older devices fall back
            // to a plain black fill.
            if (Utils.getSDKInt() >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                Drawable drawable = ContextCompat.getDrawable(this, R.drawable.fade_red);
                set1.setFillDrawable(drawable);
            } else {
                set1.setFillColor(Color.BLACK);
            }

            List<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1); // add the data sets

            // create a data object with the data sets
            LineData data = new LineData(dataSets);

            // set data
            chart.setData(data);

        }

    }

    @Override
    protected void saveChart() {
        // Without the permission, a request is made and nothing is saved on this call.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            // Passes the chart and the name "Hourly_Temperatures" to the base class's gallery
            // save.
            super.saveToGallery(chart, "Hourly_Temperatures");
        } else {
            requestStoragePermission(chart);
        }
    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {
        // Selection only logs the entry and the visible and full axis ranges; it changes no state.
        Log.i("Entry selected", e.toString());
        Log.i("LOW HIGH", "low: " + chart.getLowestVisibleX() + ", high: " + chart.getHighestVisibleX());
        Log.i("MIN MAX", "xMin: " + chart.getXChartMin() + ", xMax: " + chart.getXChartMax() + ", yMin: " + chart.getYChartMin() + ", yMax: " + chart.getYChartMax());
    }

    @Override
    public void onNothingSelected() {
        Log.i("Nothing selected", "Nothing selected.");
    }
}
