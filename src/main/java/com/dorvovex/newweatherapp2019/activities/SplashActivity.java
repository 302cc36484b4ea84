/*
 * Splash screen built on DefaultSplashActivity. onCreate closes the gate, initialises the ad SDKs,
 * language and unit system, and starts the city-list service. It then reads the saved city on a
 * background thread and reopens the gate on the UI thread. The overrides supply the config
 * defaults XML, the ad placement name and the next screen, TutorialActivity, which receives
 * preScreen 1 so it knows it came from here. When remote config arrives, AppInitializer is
 * started.
 */
package com.dorvovex.newweatherapp2019.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.JobIntentService;

import com.dorvovex.newweatherapp2019.R;
import com.dorvovex.newweatherapp2019.services.GetCitiesIntentService;
import com.dorvovex.newweatherapp2019.services.GetCitiesJobIntentService;
import com.dorvovex.newweatherapp2019.tasks.WeatherTasks;
import com.dorvovex.newweatherapp2019.utilities.ContextUtils;
import com.dorvovex.newweatherapp2019.utilities.SettingsStore;
import com.dorvovex.newweatherapp2019.utilities.WeatherUtils;

import tech.cytetec.ad_facade.admob.AdmobHelper;
import tech.cytetec.ad_facade.facebook.FacebookHelper;
import tech.cytetec.ad_facade.splash.DefaultSplashActivity;
import tech.cytetec.open_me.AppInitializer;

public class SplashActivity extends DefaultSplashActivity {

    private int cityId = 0;

    @Override
    protected void onRemoteConfigFetched() {
        AppInitializer.getInstance(this).start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        closeGate();
        AdmobHelper.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        FacebookHelper.initialize(this);

        // initialize weather utilities
        WeatherUtils.resolveLanguage();

        if (ContextUtils.isActivityActive(this)) {
            WeatherUtils.loadUnitSystem(this);
        }
        // From Android O on, background service starts are restricted, so the work is enqueued
        // through JobIntentService; 1013 is the job id passed for this service class.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent intent = new Intent(this, GetCitiesJobIntentService.class);
            JobIntentService.enqueueWork(this, GetCitiesJobIntentService.class, 1013, intent);
        } else {
            Intent intent = new Intent(this, GetCitiesIntentService.class);
            startService(intent);
        }

        // AsyncTask.execute runs the settings read off the main thread.
        AsyncTask.execute(this::tryProceed);
    }

    private void tryProceed() {
        // 0 means no saved city, so the current city is left unset.
        cityId = SettingsStore.getCityId(this);
        if (cityId != 0)
            WeatherTasks.setCurrentCity(cityId);
        // openGate is posted to the UI thread and runs whether or not a saved city was found.
        runOnUiThread(this::openGate);
    }

    @Override
    protected Integer getDefaultsResId() {
        return R.xml.weather_2;
    }

    @Override
    protected Class<?> getNextActivity() {
        return TutorialActivity.class;
    }

    @Override
    protected void configureIntent(Intent intent) {
        // TutorialActivity treats 1 as coming from the splash, so it goes on to MainActivity and
        // ignores back.
        intent.putExtra("preScreen", 1);
        super.configureIntent(intent);
    }

    @Override
    protected String getAdPlacement() {
        return "splash";
    }
}
