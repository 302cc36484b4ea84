/*
 * Drives a compact weather widget showing the current hour and the stored city's name,
 * temperature, description and icon, fetched over the network. updateWidget builds the full view
 * set for each id that onUpdate passes in. It wires a tap on the main layout to open
 * SplashActivity and a tap on the refresh area to send an update broadcast back to this provider.
 * onReceive handles that broadcast on a background thread: it toggles the refresh icon and
 * re-binds the weather as a partial update of every instance.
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
import com.dorvovex.newweatherapp2019.models.weather.Weather;
import com.dorvovex.newweatherapp2019.tasks.WeatherTasks;
import com.dorvovex.newweatherapp2019.utilities.ContextUtils;
import com.dorvovex.newweatherapp2019.utilities.SettingsStore;
import com.dorvovex.newweatherapp2019.utilities.WeatherUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class NotificationWidget extends AppWidgetProvider {

    /**
     * Shared by all instances; its parity decides whether onReceive draws the refresh icon
     * rotated.
     */
    private static int updateClickCount;

    /**
     * Replaces the whole view set for one id; the weather fetch inside bindCity blocks the calling
     * thread until it returns.
     */
    static void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {

        // Permits network on the current thread only, for the synchronous fetch below.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitNetwork().build();
        StrictMode.setThreadPolicy(policy);

        // Construct the RemoteViews object
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_notification);

        // Set Update Time
        updateTime(views);

        // bind city name and weather
        if (WeatherUtils.isNetworkAvailable(context)) {
            bindCity(context, views);
        } else {
            if (ContextUtils.isContextValid(context))
                ContextUtils.showToast(context, "No internet connection!");
        }

        // Pending Intents
        Intent configIntent = new Intent(context, SplashActivity.class);
        // Request code 3 with flags 0: later calls reuse the first PendingIntent built for this
        // same intent.
        PendingIntent configPendingIntent = PendingIntent.getActivity(context, 3, configIntent, 0);
        views.setOnClickPendingIntent(R.id.wnotLayout, configPendingIntent);

        Intent intent = new Intent(context, NotificationWidget.class);
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetId);
        // Extras do not make PendingIntents distinct, so every instance shares this one, and
        // FLAG_UPDATE_CURRENT leaves it holding the id written last.
        PendingIntent pintent = PendingIntent.getBroadcast(context, 3, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.wnotUpdateLayout, pintent);

        // Instruct the widget manager to update the widget
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }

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

            // Base handling runs first and may call onUpdate, so a full update can precede the
            // partial one below on this thread.
            super.onReceive(context, intent);

            if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(intent.getAction())){
                RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_notification);
                updateTime(remoteViews);

                // refresh rotation
                updateClickCount++;
                // Counts 1, 3, 5 show the rotated icon and 2, 4 the plain one, so the icon flips
                // on each update broadcast, from taps and system updates alike.
                if(updateClickCount % 2 == 1) {
                    Bitmap source = BitmapFactory.decodeResource(context.getResources(), R.drawable.widget_update);
                    Bitmap result = WeatherUtils.rotateBitmap(source, 90.0F);
                    remoteViews.setImageViewBitmap(R.id.wnotUpdate, result);
                } else {
                    remoteViews.setImageViewResource(R.id.wnotUpdate, R.drawable.widget_update);
                }

                // With no network, only the hour and the icon change in this update.
                if (WeatherUtils.isNetworkAvailable(context)) {
                    bindCity(context, remoteViews);
                } else {
                    if (ContextUtils.isContextValid(context))
                        ContextUtils.showToast(context, "No internet connection!");
                }

                // Applies these views to every instance of this widget, as a partial update: the
                // click actions and values that updateWidget set stay.
                ComponentName comp=new ComponentName(context, NotificationWidget.class);
                AppWidgetManager mgr=AppWidgetManager.getInstance(context);
                mgr.partiallyUpdateAppWidget(mgr.getAppWidgetIds(comp), remoteViews);
            }
            // Releases the goAsync result for every action, update or not.
            pendingResult.finish();
        });
    }

    // bind city name and weather
    private static void bindCity(Context context, RemoteViews views) {
        // Id 0 means no city is stored: a toast is shown and nothing is bound.
        int cityId = SettingsStore.getCityId(context);
        if (cityId != 0) {
            Weather weather = WeatherTasks.fetchWeatherById(cityId);
            if (weather != null) {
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
            String city = weather.getCityName() + ", " + weather.getCountry();
            views.setTextViewText(R.id.wnotCityName, city);
            // The int cast truncates toward zero: 18.9 shows as "18°".
            views.setTextViewText(R.id.wnotTemp, "" + (int) weather.getTemp() + "°");
            views.setTextViewText(R.id.wnotWeatherDesc, weather.getWeatherDesc());
            views.setImageViewResource(R.id.wnotWeatherImage, WeatherUtils.getBlackWeatherIconRes(weather.getWeatherId()));
        }
    }

    private static void updateTime(RemoteViews views) {
        Calendar time = Calendar.getInstance();
        // 24-hour clock: 9:05 pm becomes "21:05".
        SimpleDateFormat df = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
        String currentTime = df.format(time.getTime());
        views.setTextViewText(R.id.wnotHour, currentTime);
    }
}
