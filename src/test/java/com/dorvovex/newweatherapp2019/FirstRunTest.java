/*
 * Runs MainActivity with no saved city and checks how the city is found: from a location fix when
 * permission and a provider allow it, otherwise by IP. The weatherstub.city property sets the IP
 * answer to Tokyo for this class. ShadowLocationManager supplies enabled providers and last known
 * fixes. start grants or withholds both location permissions before building MainActivity, and
 * city waits for the toolbar title. Between runs within a test, the saved city id is set back to 0
 * so the next MainActivity starts as a first run, and After clears the property.
 */
package com.dorvovex.newweatherapp2019;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvovex.newweatherapp2019.activities.MainActivity;
import com.dorvovex.newweatherapp2019.dialogs.LoadingDialog;
import com.dorvovex.newweatherapp2019.models.weather.Weather;
import com.dorvovex.newweatherapp2019.utilities.SettingsStore;
import com.dorvovex.newweatherapp2019.utilities.WeatherUtils;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;

import java.io.IOException;

import static android.location.LocationManager.GPS_PROVIDER;
import static android.location.LocationManager.NETWORK_PROVIDER;
import static com.dorvovex.newweatherapp2019.MainScreenTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 5: first run with no saved city finds it by location, or else by IP through the proxy. */
@RunWith(RobolectricTestRunner.class)
public class FirstRunTest {

    /**
     * Both permissions in this order, as granted and as passed back to onRequestPermissionsResult.
     */
    private static final String[] LOCATION =
            {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    private Application app;
    private ShadowLocationManager location;

    @Before
    public void noSavedCity() throws IOException {
        Phone.startWeatherStandIn();
        System.setProperty("weatherstub.city", "Tokyo"); // where the proxy places this phone's IP
        WeatherUtils.unitSystem = 0;
        app = RuntimeEnvironment.getApplication();
        location = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
    }

    @After
    public void proxyPlacesNoOne() {
        // System properties are shared by the whole JVM, so this one is cleared after each test.
        System.clearProperty("weatherstub.city");
    }

    private static Location fix(String provider, double lat, double lon) {
        Location fix = new Location(provider);
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        return fix;
    }

    private ActivityController<MainActivity> start(boolean granted) {
        // Granted before the activity is built, so MainActivity holds the permissions from its
        // first lifecycle call.
        if (granted) shadowOf(app).grantPermissions(LOCATION);
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    private static String city(MainActivity main) {
        // Returns once the title has text; the assertion fails if it never gets any.
        assertTrue(Phone.idleUntil(() -> text(main, R.id.toolbar_title).length() > 0));
        return text(main, R.id.toolbar_title);
    }

    @Test
    public void fixGivesWeatherByCoordinatesAndSavesCity() {
        // A GPS last fix at 48.85, 2.35 must give Paris.
        location.setLastKnownLocation(GPS_PROVIDER, fix(GPS_PROVIDER, 48.85, 2.35));
        ActivityController<MainActivity> paris = start(true);
        assertEquals("Paris, FR", city(paris.get()));
        // The found city is stored both as the current id and, as a string, in the city set.
        assertEquals(2988507, SettingsStore.getCityId(app));
        assertTrue(SettingsStore.getCities(app).contains("2988507"));
        paris.destroy(); // the location updates stop with the screen
        assertTrue(location.getLocationUpdateListeners(GPS_PROVIDER).isEmpty());

        // An id of 0 stands for no saved city here, so the next start is a first run again.
        SettingsStore.setCityId(app, 0);
        location.setProviderEnabled(GPS_PROVIDER, false);
        location.setProviderEnabled(NETWORK_PROVIDER, true);
        // With GPS off and the network on, a fix at 52.5, 13.4 must give Berlin.
        location.setLastKnownLocation(NETWORK_PROVIDER, fix(NETWORK_PROVIDER, 52.5, 13.4));
        assertEquals("Berlin, DE", city(start(true).get()));

        // GPS on with no fix yet and the network with one: by coordinates alone, nothing by IP first.
        SettingsStore.setCityId(app, 0);
        location.setProviderEnabled(GPS_PROVIDER, true);
        location.setLastKnownLocation(GPS_PROVIDER, null);
        assertEquals("Berlin, DE", city(start(true).get()));
        assertFalse(SettingsStore.getCities(app).contains("1850147")); // Tokyo, the proxy's city by IP
    }

    /** Refused permission, no fix and a 0,0 fix: weather by IP, °F and mph turned into K and m/s. */
    @Test
    public void refusedNoFixOrZeroFixLoadsByIp() throws IOException {
        JsonObject proxy = MainScreenTest.standIn("weathermap.url", "weather");
        // Reads temperature and wind from the JSON served under weathermap.url at "weather",
        // treated below as Fahrenheit and miles per hour.
        double fahrenheit = proxy.getAsJsonObject("main").get("temp").getAsDouble();
        double mph = proxy.getAsJsonObject("wind").get("speed").getAsDouble();

        MainActivity refused = start(false).get();
        int denied = PackageManager.PERMISSION_DENIED;
        // Request code 1 comes back with both permissions denied, and the IP route must follow.
        refused.onRequestPermissionsResult(1, LOCATION, new int[]{denied, denied});
        assertEquals("Tokyo, JP", city(refused));
        // Shown as a whole Celsius number, so it must be within 1 of (F - 32) / 1.8. For example,
        // 50 °F gives 10.
        assertEquals((fahrenheit - 32) / 1.8, Integer.parseInt(text(refused, R.id.maTempratureText)), 1.0);
        assertEquals(1850147, SettingsStore.getCityId(app));
        refused.findViewById(R.id.maWeatherBg).performClick();
        Bundle today = shadowOf(refused).getNextStartedActivity().getBundleExtra("bundle");
        // The bundle needs Weather's class loader before getParcelable can rebuild the object.
        today.setClassLoader(Weather.class.getClassLoader());
        // Wind is kept in km/h, so 10 mph gives 16.09, and the check allows 0.5 either way.
        assertEquals(mph * 1.609344, ((Weather) today.getParcelable("weather")).getWindSpeed(), 0.5);

        SettingsStore.setCityId(app, 0);
        // With permission granted but no last fix on any provider, the city comes from IP again.
        assertEquals("Tokyo, JP", city(start(true).get())); // GPS on, nothing known yet

        SettingsStore.setCityId(app, 0);
        // A fix at exactly 0, 0 counts as no fix.
        location.setLastKnownLocation(GPS_PROVIDER, fix(GPS_PROVIDER, 0, 0));
        assertEquals("Tokyo, JP", city(start(true).get()));
    }

    @Test
    public void noProviderPromptNoLoadsByIp() {
        // Permission is granted, but no provider is enabled, so the prompt appears.
        location.setProviderEnabled(GPS_PROVIDER, false);
        MainActivity main = start(true).get();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("GPS is not Enabled!", shadowOf(prompt).getTitle());
        // Declining the prompt leaves IP as the only route.
        prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals("Tokyo, JP", city(main));
    }

    /** Yes opens location settings; on return the location is tried once and every loading dialog goes. */
    @Test
    public void noProviderPromptYesRetriesOnceOnReturn() {
        location.setProviderEnabled(GPS_PROVIDER, false);
        ActivityController<MainActivity> controller = start(true);
        MainActivity main = controller.get();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs posted work so the settings activity start is recorded.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult settings = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.intent.getAction());
        // The settings screen must be started for result with request code 3.
        assertEquals(3, settings.requestCode);

        // The activity goes to the background while GPS is turned on with a Paris fix.
        controller.pause().stop();
        location.setProviderEnabled(GPS_PROVIDER, true); // the user turns GPS on
        location.setLastKnownLocation(GPS_PROVIDER, fix(GPS_PROVIDER, 48.85, 2.35));
        controller.restart().start();
        // The result is delivered as cancelled, between start and resume, so the retry must not
        // depend on RESULT_OK.
        shadowOf(main).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        controller.resume();

        assertEquals("Paris, FR", city(main));
        // Exactly one GPS listener shows the location was tried only once.
        assertEquals(1, location.getLocationUpdateListeners(GPS_PROVIDER).size());
        RecyclerView hours = main.findViewById(R.id.maHourListView);
        RecyclerView days = main.findViewById(R.id.maDayListView);
        assertTrue(Phone.idleUntil(() -> hours.getChildCount() > 0 && days.getChildCount() > 0));
        int shown = 0;
        // Each LoadingDialog that was shown must end up dismissed; the loop waits for each one in
        // turn.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof LoadingDialog) {
                shown++;
                assertTrue(Phone.idleUntil(() -> !dialog.isShowing()));
            }
        }
        assertEquals(3, shown); // weather by coordinates, daily and hourly, once each
    }
}
