/*
 * Home-screen widget provider that shows the clock, the saved city's current weather and the next
 * three forecast days. The system's `onUpdate` calls `updateWidget` per widget ID, which builds
 * the full view, including the click actions, and replaces the widget. Every broadcast also goes
 * through `onReceive` on a background thread. For update actions, including the refresh button's,
 * it rebuilds the data views and partially updates all instances. The static `cityId` is written
 * by `loadCityWeather` and read by `bindForecast`, so that order must hold. Weather fetches run on
 * the calling thread, which is why the network thread policy is relaxed first.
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

public class Home4x1Widget extends AppWidgetProvider {

    // Widget variables
    private static int cityId = 0;
    /**
     * Held only in memory; its parity decides whether the refresh icon is drawn rotated, so the
     * icon flips on each update broadcast.
     */
    private static int clickCount = 0;

    @Override
    public void onReceive(Context context, Intent intent) {
        // The update fetches the weather over the network, so it runs on a background thread;
        // goAsync keeps the broadcast alive until it is done.
        final PendingResult pendingResult = goAsync();
        AsyncTask.execute(() -> {
            // A thread policy applies per thread, so it is set on this worker thread before
            // `super.onReceive` can reach `onUpdate` and its network fetches.
            StrictMode.ThreadPolicy threadPolicy = new StrictMode.ThreadPolicy.Builder().permitNetwork().build();
            StrictMode.setThreadPolicy(threadPolicy);
            // For update broadcasts the base class may dispatch to onUpdate first. The branch
            // below then repaints every instance, so its partial update comes last.
            super.onReceive(context, intent);
            // Other broadcasts, such as enable, disable or delete, only reach the base class. The
            // refresh button's intent carries this action, so a tap lands here.
            if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(intent.getAction())) {
                String packageName = context.getPackageName();
                RemoteViews view = new RemoteViews(packageName, R.layout.widget_home4x1);

                // Set the current time
                bindCurrentTime(view);

                // Rotate the update icon so that it animates
                clickCount += 1;
                // The first update gives count 1 and a bitmap rotated by 90 degrees; the second
                // gives 2 and the plain resource, and so on alternately.
                if (clickCount % 2 == 1) {
                    Bitmap bm = BitmapFactory.decodeResource(context.getResources(), R.drawable.widget_update);
                    view.setImageViewBitmap(R.id.w4x1Update, WeatherUtils.rotateBitmap(bm, 90));
                } else {
                    view.setImageViewResource(R.id.w4x1Update, R.drawable.widget_update);
                }

                // Load weather data to widget, if network exists
                if (WeatherUtils.isNetworkAvailable(context)) {
                    // `loadCityWeather` must run first because it sets the `cityId` that
                    // `bindForecast` fetches the forecast for.
                    loadCityWeather(context, view);
                    bindForecast(view);
                } else if (ContextUtils.isContextValid(context)) {
                    ContextUtils.showToast(context, "No internet connection!");
                }

                // Refresh the widget
                ComponentName theWidget = new ComponentName(context, Home4x1Widget.class);
                AppWidgetManager manager = AppWidgetManager.getInstance(context);
                // A partial update of every placed instance of this provider: the views set here
                // change, and the click actions and values that updateWidget set stay.
                manager.partiallyUpdateAppWidget(manager.getAppWidgetIds(theWidget), view);
            }
            // Releases the broadcast kept open by `goAsync`; it is reached after the update work
            // on every path that returns normally.
            pendingResult.finish();
        });
    }

    @Override
    public void onEnabled(Context context) {
    }

    @Override
    public void onDisabled(Context context) {
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Set here, and again in `updateWidget`, so that each works with network access whichever
        // thread runs it.
        StrictMode.ThreadPolicy threadPolicy = new StrictMode.ThreadPolicy.Builder().permitNetwork().build();
        StrictMode.setThreadPolicy(threadPolicy);
        for (int appWidgetId : appWidgetIds) {
            updateWidget(context, appWidgetManager, appWidgetId);
        }
    }

    /**
     * Builds the complete view for one widget ID and fetches weather again for each ID. Only this
     * path sets the click actions that the partial updates in `onReceive` rely on.
     */
    static void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        StrictMode.ThreadPolicy threadPolicy = new StrictMode.ThreadPolicy.Builder().permitNetwork().build();
        StrictMode.setThreadPolicy(threadPolicy);
        String packageName = context.getPackageName();
        RemoteViews view = new RemoteViews(packageName, R.layout.widget_home4x1);

        // Set the current time
        bindCurrentTime(view);

        // Load weather data to widget, if network exists
        if (WeatherUtils.isNetworkAvailable(context)) {
            loadCityWeather(context, view);
            bindForecast(view);
        } else if (ContextUtils.isContextValid(context)) {
            ContextUtils.showToast(context, "No internet connection!");
        }

        // Assign on click action to the widget
        Intent activityIntent = new Intent(context, SplashActivity.class);
        // Both the day area and the temperature area open SplashActivity through one shared
        // PendingIntent.
        PendingIntent activityPendingIntent = PendingIntent.getActivity(context, 1, activityIntent, 0);
        view.setOnClickPendingIntent(R.id.w4x1DayLayout, activityPendingIntent);
        view.setOnClickPendingIntent(R.id.w4x1TempLayout, activityPendingIntent);

        // Assign on click action to the update button
        Intent widgetIntent = new Intent(context, Home4x1Widget.class);
        widgetIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        widgetIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetId);
        // With request code 1 and the same action and component, every instance maps to one
        // PendingIntent. Extras are not part of that match, so FLAG_UPDATE_CURRENT replaces the
        // extra with the ID of the instance updated last.
        PendingIntent widgetPendingIntent = PendingIntent.getBroadcast(context, 1, widgetIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        view.setOnClickPendingIntent(R.id.w4x1UpdateLayout, widgetPendingIntent);

        // Drawing the widget
        appWidgetManager.updateAppWidget(appWidgetId, view);
    }

    private static void loadCityWeather(Context context, RemoteViews view) {
        // 0 means no city was chosen: a toast is shown and `cityId` stays 0 for the later
        // `bindForecast` call. If the fetch returns null, the current-weather views keep their
        // earlier content.
        cityId = SettingsStore.getCityId(context);
        if (cityId != 0) {
            Weather weatherItem = WeatherTasks.fetchWeatherById(cityId);
            if (weatherItem != null) {
                cityId = weatherItem.getCityId();
                bindCurrentWeather(view, weatherItem);
            }
        } else if (ContextUtils.isContextValid(context)) {
            ContextUtils.showToast(context, "You must select a city from weather app!");
        }
    }

    private static void bindCurrentWeather(RemoteViews view, Weather weather) {
        if (weather != null) {
            view.setTextViewText(R.id.w4x1CityName, weather.getCityName() + ", " + weather.getCountry());
            // The cast truncates toward zero: 21.9 shows "21°" and -0.5 shows "0°".
            view.setTextViewText(R.id.w4x1Temp, (int) weather.getTemp() + "°");
            view.setTextViewText(R.id.w4x1WeatherMain, weather.getWeatherMain());
            view.setImageViewResource(R.id.w4x1WeatherImage, WeatherUtils.getBlackWeatherIconRes(weather.getWeatherId()));
        }
    }

    private static void bindForecast(RemoteViews view) {
        // Uses the `cityId` left by the most recent `loadCityWeather` call.
        ForecastDailyResult result = WeatherTasks.getDailyForecast(cityId);
        if (result != null) {
            bindDailyForecast(view, result);
        }
    }

    private static void bindDailyForecast(RemoteViews view, ForecastDailyResult result) {
        //region Daily forecast binding
        List<DailyList> forecastDailyList = result.getList();
        // Entry 0 is skipped, and entries 1–3 fill the three day slots. With a list of 3 entries
        // only Day1 and Day2 are set, and Day3 keeps its old content.
        if (forecastDailyList != null && forecastDailyList.size() > 0) {
            int listMaxSize = forecastDailyList.size();
            String dayofweek;

            //region Day1
            if (listMaxSize > 1) {
                DailyList listItem = forecastDailyList.get(1);

                view.setImageViewResource(R.id.w4x1Day1Image, WeatherUtils.getBlackWeatherIconRes(listItem.getWeatherId()));

                // The item's time is multiplied by 1000 to give the milliseconds that Timestamp
                // expects.
                Timestamp timestamp = new Timestamp(listItem.getUtc_time() * 1000);
                Date date = new Date(timestamp.getTime());
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
                // DAY_OF_WEEK runs from 1 (Sunday) to 7 and indexes `getShortWeekdays`, whose slot
                // 0 is unused. The weekday uses the device's default time zone, so Sunday gives
                // "Sun", then "SUN". The slot then reads, for example, "SUN\n12/20".
                dayofweek = new DateFormatSymbols(Locale.ENGLISH).getShortWeekdays()[dayOfWeek];
                if (dayofweek != null) {
                    dayofweek = dayofweek.toUpperCase();
                }
                view.setTextViewText(R.id.w4x1Day1Text, dayofweek + "\n" + (int) listItem.getTemp_min() + "/" + (int) listItem.getTemp_max());
            }
            //endregion

            //region Day2
            if (listMaxSize > 2) {
                // Same steps as Day1 for entry 2.
                DailyList listItem = forecastDailyList.get(2);

                view.setImageViewResource(R.id.w4x1Day2Image, WeatherUtils.getBlackWeatherIconRes(listItem.getWeatherId()));

                Timestamp timestamp = new Timestamp(listItem.getUtc_time() * 1000);
                Date date = new Date(timestamp.getTime());
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
                dayofweek = new DateFormatSymbols(Locale.ENGLISH).getShortWeekdays()[dayOfWeek];
                if (dayofweek != null) {
                    dayofweek = dayofweek.toUpperCase();
                }
                view.setTextViewText(R.id.w4x1Day2Text, dayofweek + "\n" + (int) listItem.getTemp_min() + "/" + (int) listItem.getTemp_max());
            }
            //endregion

            //region Day3
            if (listMaxSize > 3) {
                // Same steps as Day1 for entry 3.
                DailyList listItem = forecastDailyList.get(3);

                view.setImageViewResource(R.id.w4x1Day3Image, WeatherUtils.getBlackWeatherIconRes(listItem.getWeatherId()));

                Timestamp timestamp = new Timestamp(listItem.getUtc_time() * 1000);
                Date date = new Date(timestamp.getTime());
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
                dayofweek = new DateFormatSymbols(Locale.ENGLISH).getShortWeekdays()[dayOfWeek];
                if (dayofweek != null) {
                    dayofweek = dayofweek.toUpperCase();
                }
                view.setTextViewText(R.id.w4x1Day3Text, dayofweek + "\n" + (int) listItem.getTemp_min() + "/" + (int) listItem.getTemp_max());
            }
            //endregion
        }
        //endregion
    }

    private static void bindCurrentTime(RemoteViews view) {
        Calendar now = Calendar.getInstance();
        // 24-hour format such as "21:05". It only changes when an update runs, so it shows the
        // time of the last update, not a live clock.
        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
        view.setTextViewText(R.id.w4x1Hour, timeFormat.format(now.getTime()));
    }
}
