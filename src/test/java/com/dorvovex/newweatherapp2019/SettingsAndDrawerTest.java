/*
 * Starts MainActivity with London as the only saved city and Celsius chosen, then drives its
 * navigation drawer. drawer() runs a menu item as a tap does and returns the intent main started;
 * the tests either inspect that intent or build the activity it names. The unit test hands
 * SettingsActivity's result back to main by hand and waits until main shows °F. openMain writes
 * every setting before SearchTest.openMain, so main reads them when it starts.
 */
package com.dorvovex.newweatherapp2019;

import android.content.Context;
import android.content.Intent;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dorvovex.newweatherapp2019.activities.MainActivity;
import com.dorvovex.newweatherapp2019.activities.SettingsActivity;
import com.dorvovex.newweatherapp2019.activities.TutorialActivity;
import com.dorvovex.newweatherapp2019.utilities.SettingsStore;
import com.dorvovex.newweatherapp2019.utilities.WeatherUtils;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.HashSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 9 and 16: settings and the drawer's tutorial, privacy policy and share items. */
@RunWith(RobolectricTestRunner.class)
public class SettingsAndDrawerTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    private MainActivity main;

    @Before
    public void openMain() throws Exception {
        Phone.startWeatherStandIn();
        FirebaseApp.initializeApp(ctx);
        FirebaseRemoteConfig.getInstance().setDefaults(R.xml.weather_2);
        // Both the static unit field and the stored unit start at 0, which the first test reads
        // back as °C and as the checked Celsius button.
        WeatherUtils.unitSystem = 0;
        SettingsStore.setTempUnit(ctx, 0);
        SettingsStore.setCityId(ctx, SearchTest.LONDON);
        // The saved cities hold ids as text, here the one string of LONDON's digits.
        SettingsStore.setCities(ctx, new HashSet<>(Collections.singleton("" + SearchTest.LONDON)));
        main = SearchTest.openMain();
    }

    /** A tap on the drawer item: what it starts. */
    private Intent drawer(int itemId) {
        NavigationView nav = main.findViewById(R.id.nav_view);
        // Flags 0: the item's action runs as if tapped, and whatever it starts is read back on the
        // next line.
        nav.getMenu().performIdentifierAction(itemId, 0);
        return Phone.nextStarted(main);
    }

    private String temperature() {
        // Joins number and unit with one space, so split(" ")[0] gives the number and endsWith
        // gives the unit.
        return ((TextView) main.findViewById(R.id.maTempratureText)).getText() + " "
                + ((TextView) main.findViewById(R.id.maTempUnitText)).getText();
    }

    @Test
    public void fahrenheitChosenInSettingsReloadsMain() {
        int celsius = Integer.parseInt(temperature().split(" ")[0]);
        assertTrue(temperature().endsWith("°C"));
        Intent intent = drawer(R.id.nav_settings);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        assertTrue(((RadioButton) settings.findViewById(R.id.radio_cantigrat)).isChecked());

        settings.findViewById(R.id.radio_fahrenheit).performClick();
        assertEquals(1, SettingsStore.getTempUnit(ctx));
        settings.onBackPressed();
        assertTrue(settings.isFinishing());
        // Robolectric does not deliver a finished activity's result, so the result code and intent
        // set by settings are passed to main here, matched by the intent main started it with.
        shadowOf(main).receiveResult(intent, shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());
        // Main reloads after the result, so the test waits through Phone.idleUntil until the unit
        // reads °F.
        assertTrue(Phone.idleUntil(() -> temperature().endsWith("°F")));
        int fahrenheit = Integer.parseInt(temperature().split(" ")[0]);
        // Both readings are whole numbers, so a gap of up to 2 is allowed: 15 °C gives 15 * 9 / 5
        // + 32 = 59 in integer arithmetic, and a shown 60 or 61 still passes.
        assertTrue(Math.abs(celsius * 9 / 5 + 32 - fahrenheit) <= 2);

        // A new SettingsActivity shows the stored unit, so Fahrenheit must now be the checked
        // button.
        settings = Robolectric.buildActivity(SettingsActivity.class, drawer(R.id.nav_settings)).setup().get();
        assertTrue(((RadioButton) settings.findViewById(R.id.radio_fahrenheit)).isChecked());
    }

    @Test
    public void drawerOpensTutorialPrivacyPolicyAndShare() {
        Intent tutorial = drawer(R.id.nav_tutorial);
        assertEquals(TutorialActivity.class.getName(), tutorial.getComponent().getClassName());
        // The default of 0 makes a missing extra fail; 2 is also the value TutorialTest opens with
        // for its drawer case.
        assertEquals(2, tutorial.getIntExtra("preScreen", 0));

        Intent privacy = drawer(R.id.nav_privacy_policy);
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals("http://www.privacy-site.example/#/privacy-policy", privacy.getDataString());

        Intent share = drawer(R.id.nav_share);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertEquals("Share with", share.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Hey! Share weather with Weather App!\n"
                + "https://play.google.com/store/apps/details?id=com.dorvovex.newweatherapp2019",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
