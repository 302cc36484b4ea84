/*
 * Drives a 4x2 home-screen weather widget: it fills a RemoteViews layout with the current hour,
 * today's date, the chosen city's weather, and up to five following forecast days, all fetched
 * over the network. updateWidget builds the full view set for each id that onUpdate passes in. It
 * also wires taps either to open SplashActivity or to send an update broadcast back to this
 * provider. onReceive handles that broadcast off the main thread: it toggles the refresh icon and
 * re-binds the same data as a partial update of every instance. bindCity must run before
 * loadForecast, because it sets the static cityId that the forecast request reads.
 */
package com.dorvovex.newweatherapp2019.widgets;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.StrictMode;
import android.widget.RemoteViews;

import com.dorvovex.newweatherapp2019.R;
import com.dorvovex.newweatherapp2019.activities.SplashActivity;
import com.dorvovex.newweatherapp2019.models.daily.DailyList;
import com.dorvovex.newweatherapp2019.models.daily.ForecastDailyResult;
import com.dorvovex.newweatherapp2019.models.weather.Weather;
import com.dorvovex.newweatherapp2019.tasks.WeatherTasks;
import com.dorvovex.newweatherapp2019.utilities.ContextUtils;
import com.dorvovex.newweatherapp2019.utilities.SettingsStore;
import com.dorvovex.newweatherapp2019.utilities.WeatherUtils;

import java.sql.Timestamp;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class Home4x2Widget extends AppWidgetProvider {

    /**
     * Written by bindCity and read by loadForecast, and shared by every instance and by both
     * update paths. It first holds the stored setting, then the id from the fetched weather when
     * that fetch returns a result. It stays 0 when no city is stored.
     */
    private static int cityId;
    /**
     * Counts the update broadcasts handled by onReceive across all instances; its parity picks a
     * rotated or plain refresh icon.
     */
    private static int updateClickCount;

    /**
     * Pushes the result with updateAppWidget, which replaces everything the widget showed before.
     * The weather and forecast fetches are synchronous, so the call blocks until both return.
     */
    static void updateWidget(Context context, AppWidgetManager appWidgetManager,
                             int appWidgetId) {

        // A thread policy applies only to the current thread; permitting network here keeps the
        // synchronous fetches below from being flagged.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitNetwork().build();
        StrictMode.setThreadPolicy(policy);

        // Construct the RemoteViews object
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_home4x2);

        // Set Update Time
        updateTime(views);

        // bind city name and weather
        if (WeatherUtils.isNetworkAvailable(context)) {
            // Order matters: bindCity stores the city id that loadForecast uses for the daily
            // forecast request.
            bindCity(context, views);
            loadForecast(views);
        } else {
            // With no connection, no weather views are set, so the full update leaves them as the
            // layout defines them.
            if (ContextUtils.isContextValid(context))
                ContextUtils.showToast(context, "No internet connection!");
        }

        // Pending Intents
        Intent configIntent = new Intent(context, SplashActivity.class);
        // Flags 0 means that a later call reuses an existing PendingIntent with the same request
        // code and intent as it is.
        PendingIntent configPendingIntent = PendingIntent.getActivity(context, 2, configIntent, 0);
        views.setOnClickPendingIntent(R.id.w4x2BottomLayout, configPendingIntent);
        views.setOnClickPendingIntent(R.id.w4x2TempLayout, configPendingIntent);

        Intent intent = new Intent(context, Home4x2Widget.class);
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetId);
        // Extras do not make PendingIntents distinct, so every instance shares this one.
        // FLAG_UPDATE_CURRENT leaves it holding the id written last.
        PendingIntent pintent = PendingIntent.getBroadcast(context, 2, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.w4x2UpdateLayout, pintent);

        // Instruct the widget manager to update the widget
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }

    /**
     * Each id gets its own updateWidget call, and so its own weather and forecast fetch.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitNetwork().build();
        StrictMode.setThreadPolicy(policy);

        // There may be multiple widgets active, so update all of them
        for (int appWidgetId : appWidgetIds) {
            updateWidget(context, appWidgetManager, appWidgetId);
        }
    }

    @Override
    public void onEnabled(Context context) {
        // Enter relevant functionality for when the first widget is created
    }

    @Override
    public void onDisabled(Context context) {
        // Enter relevant functionality for when the last widget is disabled
    }

    // bind city name and weather
    private static void bindCity(Context context, RemoteViews views) {
        // A stored id of 0 means no city was chosen: only a toast is shown, and cityId stays 0 for
        // loadForecast.
        cityId = SettingsStore.getCityId(context);
        if (cityId != 0) {
            Weather weather = WeatherTasks.fetchWeatherById(cityId);
            if (weather != null) {
                // The forecast request then uses the id returned by the weather call rather than
                // the stored one.
                cityId = weather.getCityId();
                bindWeather(views, weather);
            }
        } else {
            if (ContextUtils.isContextValid(context))
                ContextUtils.showToast(context, "You must select a city from weather app!");
        }
    }

    // bind weather
    private static void bindWeather(RemoteViews views, Weather weather) {
        if (weather != null) {
            // Bind UI
            Calendar time = Calendar.getInstance();
            // The date line is a two-digit day, an English short month and a four-digit year, then
            // a line break and "City, Country".
            SimpleDateFormat df = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
            String currentTime = df.format(time.getTime());

            String city = weather.getCityName() + ", " + weather.getCountry();
            views.setTextViewText(R.id.w4x2Date, currentTime + "\n" + city);
            // The int cast truncates toward zero: 23.7 shows as "23°" and -0.6 as "0°".
            views.setTextViewText(R.id.w4x2Temp, "" + (int) weather.getTemp() + "°");
            views.setTextViewText(R.id.w4x2WeatherMain, weather.getWeatherMain());
            views.setImageViewResource(R.id.w4x2WeatherImage, WeatherUtils.getBlackWeatherIconRes(weather.getWeatherId()));
        }
    }

    private static void loadForecast(RemoteViews views) {
        // Relies on bindCity having set cityId earlier in the same update; nothing is bound when
        // the result is null.
        ForecastDailyResult forecastDailyResult = WeatherTasks.getDailyForecast(cityId);
        if (forecastDailyResult != null) {
            bindForecastDays(views, forecastDailyResult);
        }
    }

    /**
     * Entry 0 is skipped, and entries 1 to 5 fill the five day slots, each behind a size check.
     * With 3 entries, only Day1 and Day2 are set, and the other slots are absent from these views.
     */
    private static void bindForecastDays(RemoteViews views, ForecastDailyResult forecastDailyResult) {
        List<DailyList> dailyList = forecastDailyResult.getList();
        if (dailyList != null && dailyList.size() > 0) {
            int dailySize = dailyList.size();
            // tomorrow
            if (dailySize > 1) {
                DailyList obj = dailyList.get(1);
                views.setImageViewResource(R.id.w4x2Day1Image, WeatherUtils.getBlackWeatherIconRes(obj.getWeatherId()));

                // Multiplying by 1000 turns the forecast time from seconds into the milliseconds
                // that Timestamp expects.
                Timestamp timestamp = new Timestamp(obj.getUtc_time() * 1000);
                Date date = new Date(timestamp.getTime());
                // Calendar uses the device's default time zone, so the weekday is the local day of
                // that instant.
                Calendar cal = Calendar.getInstance();
                cal.setTime(date);
                int dayNumber = cal.get(Calendar.DAY_OF_WEEK);
                DateFormatSymbols dfs = new DateFormatSymbols(Locale.ENGLISH);
                // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), and getShortWeekdays is
                // indexed by those same values with slot 0 empty, so no offset is needed. Monday
                // gives "Mon", which becomes "MON".
                String shortWeekDays = dfs.getShortWeekdays()[dayNumber];
                if (shortWeekDays != null)
                    shortWeekDays = shortWeekDays.toUpperCase();

                // For example, a min of 12.4 and a max of 20.9 give "MON", a line break, then
                // "12/20".
                views.setTextViewText(R.id.w4x2Day1Text, shortWeekDays + "\n" + (int) obj.getTemp_min() + "/" + (int) obj.getTemp_max());
            }

            // bind 2nd day
            if (dailySize > 2) {
                DailyList obj = dailyList.get(2);
                views.setImageViewResource(R.id.w4x2Day2Image, WeatherUtils.getBlackWeatherIconRes(obj.getWeatherId()));

                Timestamp timestamp = new Timestamp(obj.getUtc_time() * 1000);
                Date date = new Date(timestamp.getTime());
                Calendar cal = Calendar.getInstance();
                cal.setTime(date);
                int dayNumber = cal.get(Calendar.DAY_OF_WEEK);
                DateFormatSymbols dfs = new DateFormatSymbols(Locale.ENGLISH);
                String shortWeekDays = dfs.getShortWeekdays()[dayNumber];
                if (shortWeekDays != null)
                    shortWeekDays = shortWeekDays.toUpperCase();

                views.setTextViewText(R.id.w4x2Day2Text, shortWeekDays + "\n" + (int) obj.getTemp_min() + "/" + (int) obj.getTemp_max());
            }

            // bind 3rd day
            if (dailySize > 3) {
                DailyList obj = dailyList.get(3);
                views.setImageViewResource(R.id.w4x2Day3Image, WeatherUtils.getBlackWeatherIconRes(obj.getWeatherId()));

                Timestamp timestamp = new Timestamp(obj.getUtc_time() * 1000);
                Date date = new Date(timestamp.getTime());
                Calendar cal = Calendar.getInstance();
                cal.setTime(date);
                int dayNumber = cal.get(Calendar.DAY_OF_WEEK);
                DateFormatSymbols dfs = new DateFormatSymbols(Locale.ENGLISH);
                String shortWeekDays = dfs.getShortWeekdays()[dayNumber];
                if (shortWeekDays != null)
                    shortWeekDays = shortWeekDays.toUpperCase();

                views.setTextViewText(R.id.w4x2Day3Text, shortWeekDays + "\n" + (int) obj.getTemp_min() + "/" + (int) obj.getTemp_max());
            }

            // bind 4th day
            if (dailySize > 4) {
                DailyList obj = dailyList.get(4);
                views.setImageViewResource(R.id.w4x2Day4Image, WeatherUtils.getBlackWeatherIconRes(obj.getWeatherId()));

                Timestamp timestamp = new Timestamp(obj.getUtc_time() * 1000);
                Date date = new Date(timestamp.getTime());
                Calendar cal = Calendar.getInstance();
                cal.setTime(date);
                int dayNumber = cal.get(Calendar.DAY_OF_WEEK);
                DateFormatSymbols dfs = new DateFormatSymbols(Locale.ENGLISH);
                String shortWeekDays = dfs.getShortWeekdays()[dayNumber];
                if (shortWeekDays != null)
                    shortWeekDays = shortWeekDays.toUpperCase();

                views.setTextViewText(R.id.w4x2Day4Text, shortWeekDays + "\n" + (int) obj.getTemp_min() + "/" + (int) obj.getTemp_max());
            }

            // bind 5th day
            if (dailySize > 5) {
                DailyList obj = dailyList.get(5);
                views.setImageViewResource(R.id.w4x2Day5Image, WeatherUtils.getBlackWeatherIconRes(obj.getWeatherId()));

                Timestamp timestamp = new Timestamp(obj.getUtc_time() * 1000);
                Date date = new Date(timestamp.getTime());
                Calendar cal = Calendar.getInstance();
                cal.setTime(date);
                int dayNumber = cal.get(Calendar.DAY_OF_WEEK);
                DateFormatSymbols dfs = new DateFormatSymbols(Locale.ENGLISH);
                String shortWeekDays = dfs.getShortWeekdays()[dayNumber];
                if (shortWeekDays != null)
                    shortWeekDays = shortWeekDays.toUpperCase();

                views.setTextViewText(R.id.w4x2Day5Text, shortWeekDays + "\n" + (int) obj.getTemp_min() + "/" + (int) obj.getTemp_max());
            }
        }
    }

    /**
     * 24-hour clock: 9:05 pm shows as "21:05".
     */
    private static void updateTime(RemoteViews views) {
        Calendar time = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
        String currentTime = df.format(time.getTime());
        views.setTextViewText(R.id.w4x2Hour, currentTime);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The update fetches the weather over the network, so it runs on a background thread;
        // goAsync keeps the broadcast alive until it is done.
        final PendingResult pendingResult = goAsync();
        AsyncTask.execute(() -> {
            // Set again because this lambda runs on a pool thread, whose policy is separate from
            // the caller's.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitNetwork().build();
            StrictMode.setThreadPolicy(policy);

            // The base class dispatches the standard widget broadcasts, which may run onUpdate on
            // this background thread before the partial update below.
            super.onReceive(context, intent);
            if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(intent.getAction())){
                RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_home4x2);
                // Only the hour, the icon and the weather fields are set here; under the partial
                // update, anything unset keeps its current value.
                updateTime(remoteViews);

                // refresh rotation
                updateClickCount++;
                // Counts 1, 3, 5 give the rotated icon and 2, 4 the plain one, so the icon flips
                // on every update broadcast, whether from a tap or from the system.
                if(updateClickCount % 2 == 1) {
                    Bitmap source = BitmapFactory.decodeResource(context.getResources(), R.drawable.widget_update);
                    Bitmap result = WeatherUtils.rotateBitmap(source, 90.0F);
                    remoteViews.setImageViewBitmap(R.id.w4x2Update, result);
                } else {
                    remoteViews.setImageViewResource(R.id.w4x2Update, R.drawable.widget_update);
                }

                if (WeatherUtils.isNetworkAvailable(context)) {
                    bindCity(context, remoteViews);
                    loadForecast(remoteViews);
                } else {
                    if (ContextUtils.isContextValid(context))
                        ContextUtils.showToast(context, "No internet connection!");
                }

                ComponentName comp=new ComponentName(context, Home4x2Widget.class);
                AppWidgetManager mgr=AppWidgetManager.getInstance(context);
                // A partial update of every instance of this provider, not only the one that was
                // tapped: the click actions and values that updateWidget set stay.
                mgr.partiallyUpdateAppWidget(mgr.getAppWidgetIds(comp), remoteViews);
            }
            // Releases the result held by goAsync, for every action, update or not.
            pendingResult.finish();
        });
    }
}
