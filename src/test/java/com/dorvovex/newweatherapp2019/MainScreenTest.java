/*
 * Opens MainActivity with London saved and checks the current weather, the hourly strip, the daily
 * list, toasts for missing data or network, the background alarm and the language code. Expected
 * values are read from the same JSON responses through standIn, so the assertions follow whatever
 * data is served. open stores the unit, reloads WeatherUtils' static unit from it and waits until
 * the lists and temperature are drawn; tests that skip open build MainActivity directly.
 */
package com.dorvovex.newweatherapp2019;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvovex.newweatherapp2019.activities.MainActivity;
import com.dorvovex.newweatherapp2019.utilities.SettingsStore;
import com.dorvovex.newweatherapp2019.utilities.WeatherUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 3, 4, 6 and 21: the main screen with a saved city, against the weather stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private static final int LONDON = 2643743;
    private static final int NO_FORECAST = 2729907; // Longyearbyen: the stand-in knows no forecast days

    private Application app;

    /** The stand-in's own answer for a path under the setting's base URL. */
    static JsonObject standIn(String setting, String path) throws IOException {
        // The base URL comes from a system property. If it is unset, the string starts with "null"
        // and URL throws MalformedURLException.
        try (Reader r = new InputStreamReader(new URL(System.getProperty(setting) + path).openStream(),
                StandardCharsets.UTF_8)) {
            return new JsonParser().parse(r).getAsJsonObject();
        }
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static int drawableRes(View view) {
        // Returns the resource id the view's background drawable was created from, for comparison
        // with drawable ids.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    @Before
    public void savedCity() throws IOException {
        Phone.startWeatherStandIn();
        app = RuntimeEnvironment.getApplication();
        SettingsStore.setCityId(app, LONDON);
    }

    /** Opens MainActivity in the stored unit, as the splash loads it, and waits for the loads. */
    private MainActivity open(int unit) {
        SettingsStore.setTempUnit(app, unit);
        // The stored unit must be loaded into WeatherUtils' static state before MainActivity is
        // built.
        WeatherUtils.loadUnitSystem(app);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView hours = main.findViewById(R.id.maHourListView);
        RecyclerView days = main.findViewById(R.id.maDayListView);
        // Waits on child counts, not adapter counts, so rows are laid out before tests read them.
        assertTrue(Phone.idleUntil(() -> hours.getChildCount() > 0 && days.getChildCount() > 0
                && text(main, R.id.maTempratureText).length() > 0));
        return main;
    }

    @Test
    public void savedCityShowsCurrentWeatherInEitherUnit() throws IOException {
        JsonObject now = standIn("openweather.url", "2.5/weather?appid=x&id=" + LONDON);
        double kelvin = now.getAsJsonObject("main").get("temp").getAsDouble();
        int humidity = now.getAsJsonObject("main").get("humidity").getAsInt();

        MainActivity main = open(0);
        assertEquals("London, GB", text(main, R.id.toolbar_title));
        assertEquals(new SimpleDateFormat("EEE, d MMM", Locale.ENGLISH).format(new Date()),
                text(main, R.id.toolbar_subTitle));
        String weatherMain = now.getAsJsonArray("weather").get(0).getAsJsonObject().get("main").getAsString();
        assertEquals(weatherMain, text(main, R.id.maWeatherMain));
        // Shown as an integer, so it must be within 1 of Kelvin minus 273.15. For example, 283.65
        // K gives 10.5, and either 10 or 11 passes.
        assertEquals(kelvin - 273.15, Integer.parseInt(text(main, R.id.maTempratureText)), 1.0);
        assertEquals("°C", text(main, R.id.maTempUnitText));
        assertEquals("Humidity " + humidity + " %", text(main, R.id.maHumidityText));
        assertTrue(text(main, R.id.maTempMin).matches("-?\\d+ °C"));
        assertTrue(text(main, R.id.maTempMax).matches("-?\\d+ °C"));
        assertEquals(WeatherUtils.getDayPartBackground(), drawableRes(main.findViewById(R.id.maWeatherBg)));

        main = open(1);
        // The 1-degree Celsius slack grows by the factor 1.8, hence 1.5.
        assertEquals((kelvin - 273.15) * 1.8 + 32, Integer.parseInt(text(main, R.id.maTempratureText)), 1.5);
        assertEquals("°F", text(main, R.id.maTempUnitText));
        assertTrue(text(main, R.id.maTempMax).endsWith(" °F"));
    }

    @Test
    public void hourlyStripAndDailyListWithoutToday() throws IOException {
        JsonObject hourly = standIn("weathermap.url", "forecast?id=" + LONDON);
        JsonObject daily = standIn("weathermap.url", "forecast/daily?id=" + LONDON);
        JsonObject hour = hourly.getAsJsonArray("list").get(0).getAsJsonObject();
        JsonObject tomorrow = daily.getAsJsonArray("list").get(1).getAsJsonObject();

        MainActivity main = open(0);
        RecyclerView hours = main.findViewById(R.id.maHourListView);
        // One row for each entry counted by the hourly response's cnt.
        assertEquals(hourly.get("cnt").getAsInt(), hours.getAdapter().getItemCount());
        View row = hours.getChildAt(0);
        assertEquals(format("EEE HH:mm", hour), text(row, R.id.lhwHourText));
        assertEquals(celsius(hour.getAsJsonObject("main"), "temp") + " °C", text(row, R.id.lhwTemperatureText));
        int weatherId = hour.getAsJsonArray("weather").get(0).getAsJsonObject().get("id").getAsInt();
        assertEquals(WeatherUtils.getBlackWeatherIconRes(weatherId),
                shadowOf(((ImageView) row.findViewById(R.id.lhwImageSelect)).getDrawable()).getCreatedFromResId());

        RecyclerView days = main.findViewById(R.id.maDayListView);
        // One row fewer than the daily list, because today is dropped; row 0 shows list entry 1.
        assertEquals(daily.getAsJsonArray("list").size() - 1, days.getAdapter().getItemCount());
        row = days.getChildAt(0);
        assertEquals(format("EEEE", tomorrow), text(row, R.id.ldwDayText));
        JsonObject temp = tomorrow.getAsJsonObject("temp");
        assertEquals(celsius(temp, "min") + "/" + celsius(temp, "max") + " °C", text(row, R.id.ldwTemperatureText));
        // The first two day rows alternate between backgrounds day_1 and day_2.
        assertEquals(R.drawable.day_1, drawableRes(row));
        assertEquals(R.drawable.day_2, drawableRes(days.getChildAt(1)));
    }

    private static String format(String pattern, JsonObject entry) {
        // dt is in seconds, so it is multiplied by 1000 for Date.
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(new Date(entry.get("dt").getAsLong() * 1000));
    }

    private static int celsius(JsonObject temps, String key) {
        // Treats the served temperature as Fahrenheit and truncates toward zero. For example, 50
        // gives 10, and 30 gives -1 (from -1.11), not -2.
        return (int) ((temps.get(key).getAsDouble() - 32) / 1.8);
    }

    @Test
    public void emptyForecastToastsAndClearsLists() {
        MainActivity main = open(0);
        // Opens the search screen. The city is saved here before the result comes back, as the
        // search screen would save it.
        shadowOf(main).clickMenuItem(R.id.action_locations);
        SettingsStore.setCityId(app, NO_FORECAST); // the city picked in the search screen
        // The started intent is passed back with RESULT_OK to complete that request.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), Activity.RESULT_OK, null);

        assertTrue(Phone.idleUntil(() -> ShadowToast.showedToast("Hourly data is not get!")
                && ShadowToast.showedToast("Daily data is not get!")));
        assertEquals("Longyearbyen, SJ", text(main, R.id.toolbar_title));
        // Both lists must be emptied, not left showing London.
        assertEquals(0, ((RecyclerView) main.findViewById(R.id.maHourListView)).getAdapter().getItemCount());
        assertEquals(0, ((RecyclerView) main.findViewById(R.id.maDayListView)).getAdapter().getItemCount());
    }

    @Test
    public void noNetworkToasts() {
        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the toast appears during setup and the title stays empty.
        shadowOf(network).setActiveNetworkInfo(null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("No internet connection! In order to see the weather please turn on internet connection!",
                ShadowToast.getTextOfLatestToast());
        assertEquals("", text(main, R.id.toolbar_title));
    }

    @Test
    public void sixHourAlarmRedrawsBackground() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC, alarm.getType());
        // Repeats every 6 hours, which is 21,600,000 ms.
        assertEquals(6 * 60 * 60 * 1000L, alarm.getIntervalMs());

        View background = main.findViewById(R.id.maWeatherBg);
        // Clearing the background lets the wait below see the redraw the alarm triggers.
        background.setBackground(null);
        alarms.fireAlarm(alarm);
        assertTrue(Phone.idleUntil(() -> background.getBackground() != null));
        assertEquals(WeatherUtils.getDayPartBackground(), drawableRes(background));
    }

    /** The weather is asked for in the device's language, named as the weather service names it. */
    @Test
    public void deviceLanguageInTheWeatherServicesCode() {
        Locale device = Locale.getDefault();
        try {
            Locale.setDefault(new Locale("cs", "CZ"));
            // Czech maps to "cz", and Taiwanese Chinese maps to the lower-case "zh_tw".
            assertEquals("cz", WeatherUtils.resolveLanguage());
            Locale.setDefault(new Locale("zh", "TW"));
            assertEquals("zh_tw", WeatherUtils.resolveLanguage());
        } finally {
            Locale.setDefault(device);
            // Called again after the locale is restored, so any result it keeps matches the device
            // locale for later tests.
            WeatherUtils.resolveLanguage();
        }
    }
}
