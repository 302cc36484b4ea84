package com.dorvovex.newweatherapp2019.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvovex.newweatherapp2019.R;
import com.dorvovex.newweatherapp2019.models.daily.DailyList;
import com.dorvovex.newweatherapp2019.models.daily.ForecastDailyResult;
import com.dorvovex.newweatherapp2019.utilities.WeatherUtils;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Shows one day of a daily forecast passed in the intent. The previous and next buttons step
 * through the days.
 */
public class DailyActivity extends BaseActivity {

    private ImageView previousButton;

    private ImageView nextButton;

    /**
     * Position in the forecast list. It starts from the "day_no" extra, which defaults to 0.
     */
    private int dayIndex;

    /**
     * The size of the forecast list, which MainActivity has already shortened by today. It stays 0
     * when no forecast arrives, and then the next step never advances.
     */
    private int dayCount;

    private ForecastDailyResult forecast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily);

        // back button
        ImageView imgGoBack = findViewById(R.id.daBackImage);
        imgGoBack.setOnClickListener((v) -> onBackClicked(v));
        WeatherUtils.expandTouchArea(findViewById(R.id.daBackgroundLayout), imgGoBack, 100);

        // previous button
        previousButton = findViewById(R.id.daDayPrevious);
        previousButton.setOnClickListener((v) -> onPreviousClicked(v));
        WeatherUtils.expandTouchArea(findViewById(R.id.daDaySummaryLayout), previousButton, 100);

        // next button
        nextButton = findViewById(R.id.daDayNext);
        nextButton.setOnClickListener((v) -> onNextClicked(v));
        WeatherUtils.expandTouchArea(findViewById(R.id.daDayNextLayout), nextButton, 100);

        applyBackground();

        // loading forecasts bundle
        dayIndex = getIntent().getIntExtra("day_no", 0);
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if(bundle != null) {
            forecast = bundle.getParcelable("forecast_daily");
            if(forecast != null) {
                dayCount = forecast.getList().size();
                // Runs only when a forecast exists. It renders the starting day and sets the
                // visibility of both buttons.
                showDay();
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
        showPreviousDay();
    }

    // when user clicks the next icon to move to the next summary
    private void onNextClicked(View view) {
        showNextDay();
    }

    // display weather information from forecast data
    private void showDay() {
        // Previous is hidden at index 0, the first day shown. This matches the dayIndex > 0 floor
        // in showPreviousDay.
        if(dayIndex <= 0)
            previousButton.setVisibility(View.GONE);
        else
            previousButton.setVisibility(View.VISIBLE);
        // Next is hidden at the last index of the list. When dayCount is 0 it is always hidden.
        if(dayIndex >= dayCount - 1)
            nextButton.setVisibility(View.GONE);
        else
            nextButton.setVisibility(View.VISIBLE);

        if (forecast != null) {
            List<DailyList> dailyList = forecast.getList();
            // If the index is outside the list, the buttons are already updated but the text keeps
            // its previous values.
            if (dailyList != null && dailyList.size() > dayIndex) {
                DailyList day = dailyList.get(dayIndex);
                if (day != null) {

                    // time info
                    Timestamp ts = new Timestamp(day.getUtc_time() * 1000L);
                    Date date = new Date(ts.getTime());
                    // The date is formatted in the device's default time zone. Locale.ENGLISH
                    // keeps the digits fixed.
                    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
                    ((TextView)findViewById(R.id.daDayDate)).setText( sdf.format(date));

                    // weather icon
                    ((ImageView) findViewById(R.id.daDayImage)).setImageResource(WeatherUtils.getBlackWeatherIconRes(day.getWeatherId()));

                    // temperature
                    ((TextView)findViewById(R.id.daDayTemp)).setText((int)day.getTemp_day() + " " + (WeatherUtils.unitSystem == 0? "°C": "°F"));
                    ((TextView) findViewById(R.id.daDayWeatherMain)).setText(day.getWeatherMain());
                    ((TextView) findViewById(R.id.daDayWeatherDesc)).setText(day.getWeatherDesc());

                    // wind speed
                    if(day.getSpeed() != null)
                        ((TextView)findViewById(R.id.daDaySpeed)).setText(day.getSpeed().intValue() + " km/h");

                    // others
                    ((TextView)findViewById(R.id.daDayClouds)).setText(day.getClouds() + " %");
                    ((TextView)findViewById(R.id.daDayDegree)).setText(day.getDeg() + "");
                    ((TextView)findViewById(R.id.daDayHumidity)).setText(day.getHumidity() + " %");
                    if(day.getPressure() != null)
                        ((TextView)findViewById(R.id.daDayPressure)).setText(day.getPressure().intValue() + " hpa");

                    // temperatures
                    ((TextView)findViewById(R.id.daDayTempMin)).setText((int)day.getTemp_min() + " " + (WeatherUtils.unitSystem==0?"°C":"°F"));
                    ((TextView)findViewById(R.id.daDayTempMax)).setText((int)day.getTemp_max() + " " + (WeatherUtils.unitSystem==0?"°C":"°F"));
                    ((TextView)findViewById(R.id.daDayTempMorning)).setText((int)day.getTemp_morning() + " " + (WeatherUtils.unitSystem==0?"°C":"°F"));
                    ((TextView)findViewById(R.id.daDayTempDay)).setText((int)day.getTemp_day() + " " + (WeatherUtils.unitSystem==0?"°C":"°F"));
                    ((TextView)findViewById(R.id.daDayTempEvening)).setText((int)day.getTemp_evening() + " " + (WeatherUtils.unitSystem==0?"°C":"°F"));
                    ((TextView)findViewById(R.id.daDayTempNight)).setText((int)day.getTemp_night() + " " + (WeatherUtils.unitSystem==0?"°C":"°F"));

                }
            }
        }
    }

    // back to previous day
    private void showPreviousDay() {
        // Stops at 0, the same floor the visibility check uses.
        if(dayIndex > 0) {
            dayIndex --;
            showDay();
        }
    }

    // move to next day
    private void showNextDay() {
        // The bound comes from the list size.
        if(dayIndex < dayCount - 1) {
            dayIndex ++;
            showDay();
        }
    }

    // set screen background according to current day part
    private void applyBackground() {
        ((RelativeLayout) findViewById(R.id.daBackgroundLayout)).setBackgroundResource(WeatherUtils.getDayPartBackground());
    }

    @Override
    public void onBackPressed() {
        DailyActivity.this.finish();
    }
}
