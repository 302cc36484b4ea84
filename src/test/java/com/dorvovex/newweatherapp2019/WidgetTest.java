package com.dorvovex.newweatherapp2019;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.dorvovex.newweatherapp2019.models.daily.DailyList;
import com.dorvovex.newweatherapp2019.models.weather.Weather;
import com.dorvovex.newweatherapp2019.tasks.WeatherTasks;
import com.dorvovex.newweatherapp2019.utilities.SettingsStore;
import com.dorvovex.newweatherapp2019.utilities.WeatherUtils;
import com.dorvovex.newweatherapp2019.widgets.Home4x1Widget;
import com.dorvovex.newweatherapp2019.widgets.Home4x2Widget;
import com.dorvovex.newweatherapp2019.widgets.NotificationWidget;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 18 to 20: the three home-screen widgets, placed, shown and refreshed by their button. */
@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

    private static final int LONDON = 2643743;

    private Application app;
    private ShadowAppWidgetManager widgets;

    @Before
    public void placeLondon() throws Exception {
        Phone.startWeatherStandIn();
        app = RuntimeEnvironment.getApplication();
        SettingsStore.setCityId(app, LONDON);
        WeatherUtils.unitSystem = 0;
        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        widgets = shadowOf(manager);
        // The phone's widget host applies a provider-wide update to each placed widget; Robolectric's
        // manager has no host for it.
        Class<?> host = Class.forName("com.android.internal.appwidget.IAppWidgetService");
        ReflectionHelpers.setField(manager, "mService", Proxy.newProxyInstance(host.getClassLoader(),
                new Class<?>[]{host}, (proxy, method, args) -> {
                    if (method.getName().equals("updateAppWidgetProvider"))
                        manager.updateAppWidget(manager.getAppWidgetIds((ComponentName) args[0]), (RemoteViews) args[1]);
                    return null;
                }));
    }

    private static String text(View widget, int id) {
        return ((TextView) widget.findViewById(id)).getText().toString();
    }

    private static int image(View widget, int id) {
        return shadowOf(((ImageView) widget.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Places the widget and checks its current weather (texts: city, temperature, main or
     * description, time; then the icon), its forecast days (text and icon ids in pairs), then taps
     * update twice: each tap refreshes it and turns its update icon.
     */
    private View placeAndRefresh(Class<? extends AppWidgetProvider> provider, int layout, int[] current,
                                 String mainOrDesc, int[] days, int update, int updateIcon) {
        Weather london = WeatherTasks.fetchWeatherById(LONDON);
        List<DailyList> forecast = WeatherTasks.getDailyForecast(LONDON).getList();
        View widget = widgets.getViewFor(widgets.createWidget(provider, layout));
        for (int tap = 0; tap < 3; tap++) {
            assertTrue(text(widget, current[0]).endsWith("London, GB"));
            assertEquals((int) london.getTemp() + "°", text(widget, current[1]));
            assertEquals(mainOrDesc, text(widget, current[2]));
            assertTrue(text(widget, current[3]).matches("\\d\\d:\\d\\d"));
            assertEquals(WeatherUtils.getBlackWeatherIconRes(london.getWeatherId()), image(widget, current[4]));
            for (int d = 0; d < days.length; d += 2) {
                DailyList day = forecast.get(d / 2 + 1);
                String weekday = new SimpleDateFormat("EEE", Locale.ENGLISH).format(day.getUtc_time() * 1000);
                assertEquals(weekday.toUpperCase() + "\n" + (int) day.getTemp_min() + "/" + (int) day.getTemp_max(),
                        text(widget, days[d]));
                assertEquals(WeatherUtils.getBlackWeatherIconRes(day.getWeatherId()), image(widget, days[d + 1]));
            }
            int icon = image(widget, updateIcon);
            widget.findViewById(update).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            if (tap > 0) assertNotEquals(icon, image(widget, updateIcon));
        }
        return widget;
    }

    @Test
    public void home4x1ShowsWeatherAndThreeDaysAndRefreshes() {
        Weather london = WeatherTasks.fetchWeatherById(LONDON);
        placeAndRefresh(Home4x1Widget.class, R.layout.widget_home4x1,
                new int[]{R.id.w4x1CityName, R.id.w4x1Temp, R.id.w4x1WeatherMain, R.id.w4x1Hour, R.id.w4x1WeatherImage},
                london.getWeatherMain(),
                new int[]{R.id.w4x1Day1Text, R.id.w4x1Day1Image, R.id.w4x1Day2Text, R.id.w4x1Day2Image,
                        R.id.w4x1Day3Text, R.id.w4x1Day3Image},
                R.id.w4x1UpdateLayout, R.id.w4x1Update);
    }

    @Test
    public void home4x2ShowsDateCityWeatherAndFiveDaysAndRefreshes() {
        Weather london = WeatherTasks.fetchWeatherById(LONDON);
        View widget = placeAndRefresh(Home4x2Widget.class, R.layout.widget_home4x2,
                new int[]{R.id.w4x2Date, R.id.w4x2Temp, R.id.w4x2WeatherMain, R.id.w4x2Hour, R.id.w4x2WeatherImage},
                london.getWeatherMain(),
                new int[]{R.id.w4x2Day1Text, R.id.w4x2Day1Image, R.id.w4x2Day2Text, R.id.w4x2Day2Image,
                        R.id.w4x2Day3Text, R.id.w4x2Day3Image, R.id.w4x2Day4Text, R.id.w4x2Day4Image,
                        R.id.w4x2Day5Text, R.id.w4x2Day5Image},
                R.id.w4x2UpdateLayout, R.id.w4x2Update);
        String date = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).format(System.currentTimeMillis());
        assertTrue(text(widget, R.id.w4x2Date).startsWith(date + "\n"));
    }

    @Test
    public void notificationWidgetShowsOneLineAndRefreshes() {
        Weather london = WeatherTasks.fetchWeatherById(LONDON);
        placeAndRefresh(NotificationWidget.class, R.layout.widget_notification,
                new int[]{R.id.wnotCityName, R.id.wnotTemp, R.id.wnotWeatherDesc, R.id.wnotHour, R.id.wnotWeatherImage},
                london.getWeatherDesc(), new int[0], R.id.wnotUpdateLayout, R.id.wnotUpdate);
    }

    @Test
    public void noSavedCityOrNoNetworkToastsOnEveryWidget() {
        Object[][] each = {{Home4x1Widget.class, R.layout.widget_home4x1},
                {Home4x2Widget.class, R.layout.widget_home4x2}, {NotificationWidget.class, R.layout.widget_notification}};
        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Application.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        SettingsStore.setCityId(app, 0);
        for (Object[] widget : each) {
            shadowOf(network).setActiveNetworkInfo(online);
            widgets.createWidget((Class<? extends AppWidgetProvider>) widget[0], (int) widget[1]);
            assertEquals("You must select a city from weather app!", ShadowToast.getTextOfLatestToast());
            shadowOf(network).setActiveNetworkInfo(null);
            widgets.createWidget((Class<? extends AppWidgetProvider>) widget[0], (int) widget[1]);
            assertEquals("No internet connection!", ShadowToast.getTextOfLatestToast());
        }
    }
}
