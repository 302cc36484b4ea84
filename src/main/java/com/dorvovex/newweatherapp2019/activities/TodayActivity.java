/*
 * Detail screen for one day's weather. A Weather parcelable is read from the "bundle" extra and
 * its fields are written into the layout's text and image views, and banners are added afterward.
 * If the extra or the parcelable is missing, the views keep their layout defaults. Temperatures
 * are shown as whole numbers, labelled °C when WeatherUtils.unitSystem is 0 and °F otherwise.
 */
package com.dorvovex.newweatherapp2019.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvovex.newweatherapp2019.R;
import com.dorvovex.newweatherapp2019.models.weather.Weather;
import com.dorvovex.newweatherapp2019.utilities.WeatherUtils;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TodayActivity extends BaseActivity {

    private Weather weather;

    @Override
    protected  void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_today);

        ImageView daBackImage = findViewById(R.id.daBackImage);
        daBackImage.setOnClickListener(this::onBackImageClick);
        View daBackgroundLayout = findViewById(R.id.daBackgroundLayout);
        // Enlarges the back image's tap area inside the background layout, so the small icon is
        // easier to hit.
        WeatherUtils.expandTouchArea(daBackgroundLayout, daBackImage, 100);

        Bundle b = getIntent().getBundleExtra("bundle");
        if (b != null) {
            weather = b.getParcelable("weather");
            if (weather != null)
                showWeather();
        }

        showTopBanner();
        showBottomBanner();
        showCustomBanner();
        showNativeAd();
    }


    private void onBackImageClick(View v) {
        finish();
    }

    private void showWeather() {
        if (weather != null) {
            // The weather time is in seconds and is multiplied by 1000 to give the milliseconds
            // that Timestamp and Date expect.
            Timestamp stamp = new Timestamp(weather.getUtc_time()*1000);
            Date date = new Date(stamp.getTime());
            // Locale.ENGLISH keeps the dd/MM/yyyy date independent of the device locale.
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
            ((TextView) findViewById(R.id.daDayDate)).setText(sdf.format(date));

            ((ImageView) findViewById(R.id.daDayImage)).setImageResource
                    (WeatherUtils.getBlackWeatherIconRes(weather.getWeatherId()));
            ((TextView) findViewById(R.id.daDayTemp)).setText((int) weather.getTemp() + " " +
                    (WeatherUtils.unitSystem == 0 ? "°C" : "°F"));
            ((TextView) findViewById(R.id.daDayWeatherMain)).setText(weather.getWeatherMain());
            ((TextView) findViewById(R.id.daDayWeatherDesc)).setText( weather.getWeatherDesc());

            ((TextView) findViewById(R.id.daDaySpeed)).setText((int) weather.getWindSpeed() + " km/h");
            ((TextView) findViewById(R.id.daDayClouds)).setText(weather.getCloudsDegree() + " %");

            ((TextView) findViewById(R.id.daDayHumidity)).setText(weather.getHumidity() + " %");
            ((TextView) findViewById(R.id.daDayPressure)).setText((int) weather.getPressure() + " hpa");

            ((TextView) findViewById(R.id.daDayTempMin)).setText((int) weather.getTempMin() + " " +
                    (WeatherUtils.unitSystem == 0 ? "°C" : "°F"));
            ((TextView) findViewById(R.id.daDayTempMax)).setText((int) weather.getTempMax() + " " +
                    (WeatherUtils.unitSystem == 0 ? "°C" : "°F"));

            // feels-like is computed in Celsius and converted when Fahrenheit is selected
            double feelsLike = WeatherUtils.computeFeelsLike(weather.getTempCantigrat(), weather.getHumidity(), weather.getWindSpeed());
            // The (int) casts truncate toward zero, so 21.8 shows as 21 and -3.7 as -3. Feels-like
            // is always computed from the Celsius field, whatever unit is selected. It is
            // converted only when the unit system is not 0, the same test the labels use.
            if (WeatherUtils.unitSystem != 0) {
                feelsLike = WeatherUtils.celsiusToFahrenheit(feelsLike);
            }
            ((TextView) findViewById(R.id.daDayTempFeelLike)).setText((int) feelsLike + " " +
                    (WeatherUtils.unitSystem == 0 ? "°C" : "°F"));
        }
    }
}
