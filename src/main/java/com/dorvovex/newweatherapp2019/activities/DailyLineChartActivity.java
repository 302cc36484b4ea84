/*
 * Reads a daily forecast from the intent's "bundle" extra and plots each day's minimum and maximum
 * temperature as two line series on an MPAndroidChart LineChart. The x value of every point is the
 * day's position in the forecast list, and the x axis formatter maps that position back to the
 * weekday name, so entries and labels depend on the same list. The y axis is labelled in the
 * current unit, a button saves the chart image, and value selection is only logged. The banner and
 * native ad calls at the end come from the base class.
 */
package com.dorvovex.newweatherapp2019.activities;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.dorvovex.newweatherapp2019.R;
import com.dorvovex.newweatherapp2019.models.daily.DailyList;
import com.dorvovex.newweatherapp2019.models.daily.ForecastDailyResult;
import com.dorvovex.newweatherapp2019.utilities.BaseChartActivity;
import com.dorvovex.newweatherapp2019.utilities.ChartMarkerView;
import com.dorvovex.newweatherapp2019.utilities.WeatherUtils;

import java.sql.Timestamp;
import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DailyLineChartActivity extends BaseChartActivity implements OnChartValueSelectedListener {

    private LineChart chart;

    /**
     * Read by both addTemperatureData and the x axis formatter. It stays null when no forecast
     * arrives, and the formatter then falls back to printing the raw number.
     */
    private List<DailyList> dailyList;

    private ForecastDailyResult forecast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_line_chart);

        // loading forecasts bundle
        Bundle bundle = getIntent().getBundleExtra("bundle");
        // If the bundle or the forecast is missing, the chart is still configured but gets no
        // data.
        if(bundle != null) {
            forecast = bundle.getParcelable("forecast_daily");
            if(forecast != null)
                dailyList = forecast.getList();
        }

        findViewById(R.id.saveChart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveChart();
            }
        });

        chart = findViewById(R.id.chart1);
        // background color
        chart.setBackgroundColor(Color.WHITE);

        // no description text
        chart.getDescription().setEnabled(false);

        // Touch has to be on for value selection to reach onValueSelected and for the marker view
        // to appear.
        chart.setTouchEnabled(true);

        // set listener
        chart.setOnChartValueSelectedListener(this);

        chart.setDrawGridBackground(false);
        // The marker view pops up over a highlighted point, and setChartView ties it to this chart
        // so it can be positioned there.
        ChartMarkerView markerView = new ChartMarkerView(this, R.layout.custom_marker_view);
        markerView.setChartView(chart);

        chart.setMarker(markerView);

        // enable scaling and dragging
        chart.setDragEnabled(true);
        chart.setScaleEnabled(true);
        chart.setPinchZoom(true);

        // x axis labels show the day of week
        XAxis xAxis = chart.getXAxis();
        xAxis.enableGridDashedLine(10f, 10f, 0f);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // A granularity of 1 keeps axis labels on whole numbers, so each label lands on an integer
        // that is a valid list position.
        xAxis.setGranularity(1f);
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                if(dailyList != null && dailyList.size() > 0) {
                    // Truncating the axis value gives the list index, for example 2.0 becomes the
                    // third day.
                    DailyList day = dailyList.get((int) value);
                    if (day != null) {
                        // The L suffix makes the multiplication long, turning the seconds value
                        // into milliseconds for Date.
                        Timestamp ts = new Timestamp(day.getUtc_time() * 1000L);
                        Date date = new Date(ts.getTime());
                        Calendar cal = Calendar.getInstance();
                        cal.setTime(date);
                        DateFormatSymbols myDateFormatSymbols = new DateFormatSymbols(Locale.ENGLISH);
                        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, and getWeekdays
                        // uses the same indexes with index 0 left empty, so the value indexes the
                        // array directly. The Calendar uses the device's default time zone.
                        int day_of_week = cal.get(Calendar.DAY_OF_WEEK);
                        String[] weekdays =  myDateFormatSymbols.getWeekdays();
                        return weekdays[day_of_week];
                    }
                }
                // Fallback when there is no list, for example "3.0".
                return value + "";
            }
        });

        YAxis leftAxis = chart.getAxisLeft();
        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(false);
        leftAxis.enableGridDashedLine(10f, 10f, 0f);
        // The y range comes from WeatherUtils rather than from the plotted values, so points
        // outside it are cut off.
        leftAxis.setAxisMaximum((float) WeatherUtils.getMaxChartValue());
        leftAxis.setAxisMinimum((float) WeatherUtils.getMinChartValue());

        leftAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // Truncates the axis value, for example 21.7 becomes "21°C".
                return (int)value + (WeatherUtils.unitSystem==0? "°C": "°F");
            }
        });
        // Runs after the axes are configured, so the data is drawn with these formatters and this
        // range.
        addTemperatureData(dailyList);

        chart.animateX(1500);

        Legend l = chart.getLegend();

        // modify the legend ...
        l.setWordWrapEnabled(true);
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setTextSize(13);
        l.setDrawInside(false);

        showTopBanner();
        showBottomBanner();
        showCustomBanner();
        showNativeAd();
    }

    // fill chart data with temperatures from forecast
    private void addTemperatureData(List<DailyList> daily_list) {
        // No forecast came with the intent (none loaded yet, or offline): the chart keeps no data.
        if (daily_list == null) return;

        // Each entry uses the loop index i as its x value, which is the list position the x axis
        // formatter looks up.
        ArrayList<Entry> minVals = new ArrayList<Entry>();
        ArrayList<Entry> maxVals = new ArrayList<Entry>();

        for (int i = 0; i < daily_list.size(); i++) {

            DailyList day = daily_list.get(i);
            float minVal = (float)day.getTemp_min();
            float maxVal = (float)day.getTemp_max();

            minVals.add(new Entry(i, minVal));
            maxVals.add(new Entry(i, maxVal));

        }

        LineDataSet minSet = new LineDataSet(minVals, "Daily Min Temperatures\n");
        minSet.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // Point labels round to the nearest whole number (21.5 gives 22), while the y axis
                // labels truncate.
                return Math.round(value) + "";
            }
        });
        minSet.setDrawIcons(false);
        minSet.setColor(Color.BLUE);
        minSet.setCircleColor(Color.BLUE);
        minSet.setLineWidth(1f);
        minSet.setCircleRadius(3f);
        minSet.setDrawCircleHole(false);
        minSet.setFormLineWidth(1f);
        minSet.setFormSize(15f);
        minSet.setValueTextSize(10f);
        minSet.enableDashedHighlightLine(10f, 5f, 0f);

        LineDataSet maxSet = new LineDataSet(maxVals, "Daily Max Temperatures");
        maxSet.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return Math.round(value) + "";
            }
        });
        maxSet.setDrawIcons(false);
        maxSet.setColor(Color.RED);
        maxSet.setCircleColor(Color.RED);
        maxSet.setLineWidth(1f);
        maxSet.setCircleRadius(3f);
        maxSet.setDrawCircleHole(false);
        maxSet.setFormLineWidth(1f);
        maxSet.setFormSize(15f);
        maxSet.setValueTextSize(10f);
        maxSet.enableDashedHighlightLine(10f, 5f, 0f);

        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(minSet);
        dataSets.add(maxSet);

        // The min series is data set 0 and the max series is data set 1, in the order they were
        // added.
        LineData data = new LineData(dataSets);

        chart.setData(data);

    }

    // save the chart image, asking for storage permission first when needed
    @Override
    protected void saveChart() {

        // Saves straight to the gallery when write permission is already granted; otherwise the
        // base class asks for it, passing the chart along.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)== PackageManager.PERMISSION_GRANTED) {

            super.saveToGallery(chart, "Daily_Temperatures");

        } else {

            requestStoragePermission(chart);
        }
    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {
        // Selection only writes to the log, including the visible x range and the chart's data
        // extremes.
        Log.i("Entry selected", e.toString());

        Log.i("LOW HIGH", "low: " + chart.getLowestVisibleX() + ", high: " + chart.getHighestVisibleX());
        Log.i("MIN MAX", "xMin: " + chart.getXChartMin() + ", xMax: " + chart.getXChartMax() + ", yMin: " + chart.getYChartMin() + ", yMax: " + chart.getYChartMax());
    }

    @Override
    public void onNothingSelected() {
        Log.i("Nothing selected", "Nothing selected.");
    }
}
