/*
 * Places each of the three home-screen widget providers as the phone would and checks their views
 * against WeatherTasks data for LONDON. Setup leaves no widget provider registered and swaps the
 * manager's service for a proxy that applies partial updates. place() then registers only the
 * provider under test, binds an id to it, broadcasts the update for that id and waits for
 * background work. placeAndRefresh() taps the update button while background work is held, to show
 * the refresh runs off the main thread, and then rebuilds the view to show the tap still works.
 */
package com.dorvovex.newweatherapp2019;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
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
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 18 to 20: the three home-screen widgets, placed, shown and refreshed by their button. */
@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

    /**
     * The city id saved in setup and passed to WeatherTasks for the expected values; the widgets
     * must show "London, GB" for it.
     */
    private static final int LONDON = 2643743;

    private Application app;
    private ShadowAppWidgetManager widgets;
    /**
     * The receivers Robolectric registered for the update action at start; setup unregisters all
     * of them, and place() registers them again one at a time.
     */
    private List<BroadcastReceiver> providers;
    /**
     * The one provider that place() registered last, or null before the first placement.
     */
    private BroadcastReceiver registered;

    @Before
    public void placeLondon() throws Exception {
        Phone.startWeatherStandIn();
        app = RuntimeEnvironment.getApplication();
        SettingsStore.setCityId(app, LONDON);
        WeatherUtils.unitSystem = 0;
        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        widgets = shadowOf(manager);
        providers = shadowOf(app).getReceiversForIntent(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE));
        for (BroadcastReceiver receiver : providers) app.unregisterReceiver(receiver);
        // The phone's widget host applies a partial update onto each placed widget without keeping it
        // as the widget's views; Robolectric's manager has no host for it.
        Class<?> host = Class.forName("com.android.internal.appwidget.IAppWidgetService");
        // Reflection replaces the manager's service binder. For partiallyUpdateAppWidgetIds,
        // args[1] holds the ids and args[2] the RemoteViews, which are reapplied onto the view
        // Robolectric keeps for each id. Every other call returns null.
        ReflectionHelpers.setField(manager, "mService", Proxy.newProxyInstance(host.getClassLoader(),
                new Class<?>[]{host}, (proxy, method, args) -> {
                    if (method.getName().equals("partiallyUpdateAppWidgetIds"))
                        for (int id : (int[]) args[1]) ((RemoteViews) args[2]).reapply(app, widgets.getViewFor(id));
                    return null;
                }));
    }

    /**
     * Places the widget as the phone does: its id is bound to the provider, then the update broadcast
     * comes. The phone hands a provider's own broadcasts to it alone, Robolectric to every receiver of
     * the action: so this provider is the one widget receiver registered.
     */
    private View place(Class<? extends AppWidgetProvider> provider, int id) {
        // Unregistering the previous provider first keeps exactly one widget receiver registered,
        // so the broadcast reaches only the provider being placed.
        if (registered != null) app.unregisterReceiver(registered);
        for (BroadcastReceiver receiver : providers) if (receiver.getClass() == provider) registered = receiver;
        app.registerReceiver(registered, new IntentFilter(AppWidgetManager.ACTION_APPWIDGET_UPDATE));
        ComponentName component = new ComponentName(app, provider);
        // The id is bound before the broadcast so that the views the provider then pushes for it
        // are stored under that id.
        widgets.bindAppWidgetId(id, component);
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(component)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{id}));
        // Waits for the work the provider hands to background threads before the view is read.
        Phone.idleBackground();
        return widgets.getViewFor(id);
    }

    private static String text(View widget, int id) {
        return ((TextView) widget.findViewById(id)).getText().toString();
    }

    private static int image(View widget, int id) {
        // getCreatedFromResId gives the resource id the drawable was loaded from, which is
        // compared with WeatherUtils' icon ids.
        return shadowOf(((ImageView) widget.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Places the widget and checks its current weather (texts: city, temperature, main or
     * description, time; then the icon), its forecast days (text and icon ids in pairs), then taps
     * update three times: each tap refreshes it off the main thread and turns its update icon. Its
     * taps still work once the host builds it anew from its stored views, as on a rotation.
     */
    private View placeAndRefresh(Class<? extends AppWidgetProvider> provider, int[] current,
                                 String mainOrDesc, int[] days, int update, int updateIcon) {
        // The expected values are read from WeatherTasks for the same city.
        Weather london = WeatherTasks.fetchWeatherById(LONDON);
        List<DailyList> forecast = WeatherTasks.getDailyForecast(LONDON).getList();
        int id = 1;
        View widget = place(provider, id);
        for (int tap = 0; tap < 3; tap++) {
            assertTrue(text(widget, current[0]).endsWith("London, GB"));
            // The cast truncates toward zero: 12.7 must show as "12°" and -3.7 as "-3°".
            assertEquals((int) london.getTemp() + "°", text(widget, current[1]));
            assertEquals(mainOrDesc, text(widget, current[2]));
            assertTrue(text(widget, current[3]).matches("\\d\\d:\\d\\d"));
            assertEquals(WeatherUtils.getBlackWeatherIconRes(london.getWeatherId()), image(widget, current[4]));
            for (int d = 0; d < days.length; d += 2) {
                // Forecast entry 0 is skipped: the pairs at d = 0, 2 and 4 read entries 1, 2 and
                // 3.
                DailyList day = forecast.get(d / 2 + 1);
                // getUtc_time is in seconds, hence the * 1000. The weekday is in English and the
                // default time zone and is uppercased below, so min 8.4 and max 15.9 give
                // "MON\n8/15".
                String weekday = new SimpleDateFormat("EEE", Locale.ENGLISH).format(day.getUtc_time() * 1000);
                assertEquals(weekday.toUpperCase() + "\n" + (int) day.getTemp_min() + "/" + (int) day.getTemp_max(),
                        text(widget, days[d]));
                assertEquals(WeatherUtils.getBlackWeatherIconRes(day.getWeatherId()), image(widget, days[d + 1]));
            }
            int icon = image(widget, updateIcon);
            // Background work is held until the latch is counted down, so the click can only start
            // the refresh, not finish it.
            CountDownLatch busy = Phone.holdBackground();
            // performClick returns true only when a click listener ran, so this fails if the
            // update layout has no click handler.
            assertTrue(widget.findViewById(update).performClick());
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(icon, image(widget, updateIcon)); // the refresh waits off the main thread
            busy.countDown();
            Phone.idleBackground();
            // The first tap is not checked for a change; each later tap must leave an update icon
            // that differs from the one before it.
            if (tap > 0) assertNotEquals(icon, image(widget, updateIcon));
        }
        // The rebuilt view comes from the stored full views alone, because the proxy's partial
        // updates are not kept; the click must still be bound there.
        widgets.reconstructWidgetViewAsIfPhoneWasRotated(id);
        widget = widgets.getViewFor(id);
        assertTrue(widget.findViewById(update).performClick());
        Phone.idleBackground();
        return widget;
    }

    @Test
    public void home4x1ShowsWeatherAndThreeDaysAndRefreshes() {
        Weather london = WeatherTasks.fetchWeatherById(LONDON);
        placeAndRefresh(Home4x1Widget.class,
                new int[]{R.id.w4x1CityName, R.id.w4x1Temp, R.id.w4x1WeatherMain, R.id.w4x1Hour, R.id.w4x1WeatherImage},
                london.getWeatherMain(),
                new int[]{R.id.w4x1Day1Text, R.id.w4x1Day1Image, R.id.w4x1Day2Text, R.id.w4x1Day2Image,
                        R.id.w4x1Day3Text, R.id.w4x1Day3Image},
                R.id.w4x1UpdateLayout, R.id.w4x1Update);
    }

    @Test
    public void home4x2ShowsDateCityWeatherAndFiveDaysAndRefreshes() {
        Weather london = WeatherTasks.fetchWeatherById(LONDON);
        View widget = placeAndRefresh(Home4x2Widget.class,
                new int[]{R.id.w4x2Date, R.id.w4x2Temp, R.id.w4x2WeatherMain, R.id.w4x2Hour, R.id.w4x2WeatherImage},
                london.getWeatherMain(),
                new int[]{R.id.w4x2Day1Text, R.id.w4x2Day1Image, R.id.w4x2Day2Text, R.id.w4x2Day2Image,
                        R.id.w4x2Day3Text, R.id.w4x2Day3Image, R.id.w4x2Day4Text, R.id.w4x2Day4Image,
                        R.id.w4x2Day5Text, R.id.w4x2Day5Image},
                R.id.w4x2UpdateLayout, R.id.w4x2Update);
        String date = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).format(System.currentTimeMillis());
        // w4x2Date holds the date, a line break, then the city. placeAndRefresh checked its end;
        // this checks that it starts with today's date as day, short English month and year.
        assertTrue(text(widget, R.id.w4x2Date).startsWith(date + "\n"));
    }

    @Test
    public void notificationWidgetShowsOneLineAndRefreshes() {
        Weather london = WeatherTasks.fetchWeatherById(LONDON);
        placeAndRefresh(NotificationWidget.class,
                new int[]{R.id.wnotCityName, R.id.wnotTemp, R.id.wnotWeatherDesc, R.id.wnotHour, R.id.wnotWeatherImage},
                london.getWeatherDesc(), new int[0], R.id.wnotUpdateLayout, R.id.wnotUpdate);
    }

    @Test
    public void noSavedCityOrNoNetworkToastsOnEveryWidget() {
        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Application.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        // City id 0 counts as no saved city.
        SettingsStore.setCityId(app, 0);
        int id = 1;
        // Ids 1 to 6: each placement gets a fresh id.
        for (Class<? extends AppWidgetProvider> widget : Arrays.asList(Home4x1Widget.class, Home4x2Widget.class, NotificationWidget.class)) {
            // The network is restored at the start of each round because the previous round ended
            // with none.
            shadowOf(network).setActiveNetworkInfo(online);
            place(widget, id++);
            assertEquals("You must select a city from weather app!", ShadowToast.getTextOfLatestToast());
            shadowOf(network).setActiveNetworkInfo(null);
            // The city is still 0 here, so with no network the network toast is the one shown.
            place(widget, id++);
            assertEquals("No internet connection!", ShadowToast.getTextOfLatestToast());
        }
    }
}
