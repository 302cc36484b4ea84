/*
 * Shows one hour of an hourly forecast at a time, with previous and next buttons that step through
 * the list. onCreate takes the starting index from the "hour_no" extra and the forecast from the
 * "bundle" extra, then calls showHour. Each step changes hourIndex within 0 to hourCount - 1 and
 * calls showHour again, which refreshes both the button visibility and every text and icon. The
 * background depends on the part of the day, and the banner and ad calls come from the base class.
 */
package com.dorvovex.newweatherapp2019.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvovex.newweatherapp2019.R;
import com.dorvovex.newweatherapp2019.models.hourly.ForecastHourlyResult;
import com.dorvovex.newweatherapp2019.models.hourly.HourlyList;
import com.dorvovex.newweatherapp2019.utilities.WeatherUtils;

import java.sql.Timestamp;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class HourlyActivity extends BaseActivity {

    private ImageView previousButton;
    private ImageView nextButton;
    /**
     * Defaults to 0 when the intent has no "hour_no" extra.
     */
    private int hourIndex;
    /**
     * Stays 0 without a forecast; then the next button is hidden and showNextHour never advances.
     */
    private int hourCount;
    private ForecastHourlyResult forecast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hourly);

        // back button
        ImageView imgGoBack = findViewById(R.id.haBackImage);
        imgGoBack.setOnClickListener((v) -> onBackClicked(v));
        WeatherUtils.expandTouchArea(findViewById(R.id.haBackgroundLayout), imgGoBack, 100);

        // previous button
        previousButton = findViewById(R.id.haHourPrevious);
        previousButton.setOnClickListener((v) -> onPreviousClicked(v));
        WeatherUtils.expandTouchArea(findViewById(R.id.haHourSummaryLayout), previousButton, 100);

        // next button
        nextButton = findViewById(R.id.haHourNext);
        nextButton.setOnClickListener((v) -> onNextClicked(v));
        WeatherUtils.expandTouchArea(findViewById(R.id.haHourNextLayout), nextButton, 100);

        applyBackground();

        // loading forecasts bundle
        hourIndex = getIntent().getIntExtra("hour_no", 0);
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if(bundle != null) {
            forecast = bundle.getParcelable("forecast_hourly");
            if(forecast != null) {
                // The step bound comes from the forecast's cnt value, but showHour separately
                // checks the real list size before reading.
                hourCount = forecast.getCnt();
                showHour();
            }
        }

        showTopBanner();
        showBottomBanner();
        showCustomBanner();
        showNativeAd();
    }

    // when back button clicked
    private void onBackClicked(View view) {
        finish();
    }

    // when user clicks the previous icon to backward to previous summary
    private void onPreviousClicked(View view) {
        showPreviousHour();
    }

    // when user clicks the next icon to move to the next summary
    private void onNextClicked(View view) {
        showNextHour();
    }

    // display weather information from forecast data
    private void showHour() {
        // Previous is hidden at index 0, matching the hourIndex > 0 floor in showPreviousHour.
        if(hourIndex <= 0)
            previousButton.setVisibility(View.GONE);
        else
            previousButton.setVisibility(View.VISIBLE);
        // Next is hidden at the last index allowed by hourCount.
        if(hourIndex >= hourCount - 1)
            nextButton.setVisibility(View.GONE);
        else
            nextButton.setVisibility(View.VISIBLE);
        if (forecast != null) {
            List<HourlyList> hourlyList = forecast.getList();
            // If the index is past the list, the buttons are updated but the text keeps its
            // previous values.
            if (hourlyList != null && hourlyList.size() > hourIndex) {
                HourlyList hour = hourlyList.get(hourIndex);
                if (hour != null) {
                    Timestamp ts = new Timestamp(hour.getUtc_time() * 1000L);
                    Date date = new Date(ts.getTime());
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(date);
                    DateFormatSymbols myDateFormatSymbols = new DateFormatSymbols(Locale.ENGLISH);
                    int day_of_week = cal.get(Calendar.DAY_OF_WEEK);
                    // getShortWeekdays uses the same 1-to-7 indexes as DAY_OF_WEEK, for example
                    // "Mon", which is then upper-cased to "MON".
                    String[] weekdays =  myDateFormatSymbols.getShortWeekdays();
                    String weekday = weekdays[day_of_week];
                    if(weekday != null)
                        weekday = weekday.toUpperCase();

                    // 24-hour time in the device's default time zone, giving text such as "MON
                    // 14:00".
                    String newDate = new SimpleDateFormat("HH:mm", Locale.ENGLISH).format(cal.getTime());
                    ((TextView)findViewById(R.id.haHourText)).setText(weekday + "   " + newDate);

                    ImageView imgCurWeather = findViewById(R.id.haHourImage);
                    imgCurWeather.setImageResource(WeatherUtils.getBlackWeatherIconRes(hour.getWeatherId()));

                    TextView txtCurTemp = findViewById(R.id.haHourTemp);
                    // The int cast truncates toward zero, for example 18.9 shows as 18, or -0.6 as
                    // 0. Unit system 0 shows °C and any other value shows °F.
                    txtCurTemp.setText((int)hour.getTemp() + " " + (WeatherUtils.unitSystem==0?"°C":"°F"));

                    TextView txtMainWeather = findViewById(R.id.haHourWeatherMain);
                    txtMainWeather.setText(hour.getWeatherMain());

                    TextView txtDescWeather = findViewById(R.id.haHourWeatherDesc);
                    txtDescWeather.setText(hour.getWeatherDesc());

                    TextView txtSpeed = findViewById(R.id.haHourSpeed);
                    // The km/h suffix is fixed and does not follow unitSystem.
                    txtSpeed.setText((int) hour.getWindSpeed() + " km/h");

                    TextView txtDegree = findViewById(R.id.haHourDegree);
                    txtDegree.setText(hour.getWindDegree() + "");

                    TextView txtClouds = findViewById(R.id.haHourClouds);
                    txtClouds.setText(hour.getCloudsDegree() + " %");

                    TextView txtHumidity = findViewById(R.id.haHourHumidity);
                    txtHumidity.setText(hour.getHumidity() + " %");

                    TextView txtPressure = findViewById(R.id.haHourPressure);
                    txtPressure.setText((int)hour.getPressure() + " hpa");
                }
            }
        }
    }

    // back to previous hour
    private void showPreviousHour() {
        if(hourIndex > 0) {
            hourIndex--;
            showHour();
        }
    }

    // move to next hour
    private void showNextHour() {
        // Stops at hourCount - 1, the same bound that hides the next button.
        if(hourIndex < hourCount - 1) {
            hourIndex ++;
            showHour();
        }
    }

    // set screen background according to current day part
    private void applyBackground() {
        ((RelativeLayout) findViewById(R.id.haBackgroundLayout)).setBackgroundResource(WeatherUtils.getDayPartBackground());
    }

    @Override
    public void onBackPressed() {
        HourlyActivity.this.finish();
    }
}
