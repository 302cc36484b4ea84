/*
 * Opens MainActivity for Paris as the only saved city and waits for both forecast lists. It then
 * follows taps from the weather area, an hour row and a day row into TodayActivity, HourlyActivity
 * and DailyActivity. Each details screen is built from the intent MainActivity started, and its
 * text is compared with what MainActivity shows. Previous and Next are clicked past the list ends
 * to check the screen stops at the first and last items and hides the button that points past the
 * end.
 */
package com.dorvovex.newweatherapp2019;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvovex.newweatherapp2019.activities.DailyActivity;
import com.dorvovex.newweatherapp2019.activities.HourlyActivity;
import com.dorvovex.newweatherapp2019.activities.MainActivity;
import com.dorvovex.newweatherapp2019.activities.TodayActivity;
import com.dorvovex.newweatherapp2019.utilities.SettingsStore;
import com.dorvovex.newweatherapp2019.utilities.WeatherUtils;
import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Jobs 10 to 12: the details screens opened from MainActivity's weather area, hour and day rows. */
@RunWith(RobolectricTestRunner.class)
public class DetailsTest {
    private MainActivity main;
    private RecyclerView hours;
    private RecyclerView days;

    @Before
    public void openMain() throws Exception {
        Phone.startWeatherStandIn();
        // Firebase must be initialised before FirebaseRemoteConfig.getInstance, and the defaults
        // from R.xml.weather_2 are set before MainActivity opens.
        FirebaseApp.initializeApp(RuntimeEnvironment.getApplication());
        FirebaseRemoteConfig.getInstance().setDefaults(R.xml.weather_2);
        WeatherUtils.unitSystem = 0;
        // Paris is both the current city and the only entry in the stored city set.
        SettingsStore.setCityId(RuntimeEnvironment.getApplication(), SearchTest.PARIS);
        SettingsStore.setCities(RuntimeEnvironment.getApplication(),
                new HashSet<>(Collections.singleton("" + SearchTest.PARIS)));
        main = SearchTest.openMain();
        hours = main.findViewById(R.id.maHourListView);
        days = main.findViewById(R.id.maDayListView);
        // Both adapters must hold items before any row is looked up.
        assertTrue(Phone.idleUntil(() -> hours.getAdapter().getItemCount() > 0
                && days.getAdapter().getItemCount() > 0));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(RecyclerView list, int position, int id) {
        // Measures with zero specs, scrolls, then lays out at 2000 by 2000 so the holder for that
        // position is created and bound. Without the layout, findViewHolderForAdapterPosition
        // returns null.
        list.measure(0, 0);
        list.scrollToPosition(position);
        list.layout(0, 0, 2000, 2000);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    private <T extends Activity> T tap(RecyclerView list, int position, int id, Class<T> screen) {
        // Lays the row out first so its holder exists for the click.
        text(list, position, id);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(id).performClick();
        Intent intent = Phone.nextStarted(main);
        // Checks the started intent targets the expected class before the screen is built from it.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static void click(Activity a, int id, int times) {
        // Clicks are made as plain calls. Callers click once more than needed to show the screen
        // stops at the end.
        for (int i = 0; i < times; i++) a.findViewById(id).performClick();
    }

    private static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void todayShowsTheCurrentWeather() {
        String date = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).format(new Date());
        main.findViewById(R.id.maWeatherBg).performClick();
        Intent intent = Phone.nextStarted(main);
        TodayActivity today = Robolectric.buildActivity(TodayActivity.class, intent).setup().get();

        assertEquals(date, text(today, R.id.daDayDate));
        // Today's temperature is MainActivity's number with " °C" added. MainActivity's humidity
        // carries a "Humidity " prefix that the details screen lacks.
        assertEquals(text(main, R.id.maTempratureText) + " °C", text(today, R.id.daDayTemp));
        assertEquals(text(main, R.id.maWeatherMain), text(today, R.id.daDayWeatherMain));
        assertEquals(text(main, R.id.maHumidityText), "Humidity " + text(today, R.id.daDayHumidity));
        assertEquals(text(main, R.id.maTempMin), text(today, R.id.daDayTempMin));
        assertEquals(text(main, R.id.maTempMax), text(today, R.id.daDayTempMax));
        assertTrue(text(today, R.id.daDayWeatherDesc).length() > 0);
        // For values MainActivity does not show, only the format is checked.
        assertTrue(text(today, R.id.daDaySpeed).matches("\\d+ km/h"));
        assertTrue(text(today, R.id.daDayClouds).matches("\\d+ %"));
        assertTrue(text(today, R.id.daDayPressure).matches("\\d{3,4} hpa"));
        assertTrue(text(today, R.id.daDayTempFeelLike).matches("-?\\d+ °C"));
    }

    private String hourRow(int position) {
        // Rebuilds HourlyActivity's header from a row, uppercased with each space widened to
        // three. For example, "Mon 09:00" and "12 °C" give "MON   09:00 12 °C".
        return text(hours, position, R.id.lhwHourText).toUpperCase().replace(" ", "   ")
                + " " + text(hours, position, R.id.lhwTemperatureText);
    }

    private static String hourShown(HourlyActivity h) {
        return text(h, R.id.haHourText) + " " + text(h, R.id.haHourTemp);
    }

    @Test
    public void hourlyStepsThroughAllHours() {
        HourlyActivity hourly = tap(hours, 2, R.id.lhwHourText, HourlyActivity.class);
        assertEquals(hourRow(2), hourShown(hourly));
        assertTrue(text(hourly, R.id.haHourSpeed).matches("\\d+ km/h"));
        assertTrue(text(hourly, R.id.haHourHumidity).matches("\\d+ %"));

        // From row 2, three Previous clicks are one more than needed, so the screen must stop at
        // row 0 with Previous hidden.
        click(hourly, R.id.haHourPrevious, 3);
        assertEquals(hourRow(0), hourShown(hourly));
        assertTrue(!shown(hourly, R.id.haHourPrevious) && shown(hourly, R.id.haHourNext));

        int last = hours.getAdapter().getItemCount() - 1;
        // last + 1 Next clicks from row 0 overshoot by one, so the screen must stop on the last
        // row with Next hidden.
        click(hourly, R.id.haHourNext, last + 1);
        assertEquals(hourRow(last), hourShown(hourly));
        assertTrue(shown(hourly, R.id.haHourPrevious) && !shown(hourly, R.id.haHourNext));
    }

    private String dayRow(int position) {
        return text(days, position, R.id.ldwDayText) + " " + text(days, position, R.id.ldwTemperatureText);
    }

    private static String dayShown(DailyActivity d) throws Exception {
        // Turns the shown date into a weekday and joins min and max the way the day row does. For
        // example, "3 °C" and "8 °C" on a Monday give "Monday 3/8 °C".
        Date date = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).parse(text(d, R.id.daDayDate));
        return new SimpleDateFormat("EEEE", Locale.ENGLISH).format(date) + " "
                + text(d, R.id.daDayTempMin).replace(" °C", "/") + text(d, R.id.daDayTempMax);
    }

    /** The list shows the days after today: Previous reaches its first row, Next its last. */
    @Test
    public void dailyStepsThroughTheDaysShown() throws Exception {
        // Row 1 is the second row of a list that already leaves out today.
        DailyActivity daily = tap(days, 1, R.id.ldwDayText, DailyActivity.class);
        assertEquals(dayRow(1), dayShown(daily));
        for (int id : new int[]{R.id.daDayTempMorning, R.id.daDayTempDay, R.id.daDayTempEvening, R.id.daDayTempNight}) {
            // Each of the four day parts shows a whole Celsius value, which may be negative.
            assertTrue(text(daily, id).matches("-?\\d+ °C"));
        }

        // Two Previous clicks from row 1 overshoot by one and must stop at row 0.
        click(daily, R.id.daDayPrevious, 2);
        assertEquals(dayRow(0), dayShown(daily));
        assertTrue(!shown(daily, R.id.daDayPrevious) && shown(daily, R.id.daDayNext));

        int last = days.getAdapter().getItemCount() - 1;
        click(daily, R.id.daDayNext, last + 1);
        assertEquals(dayRow(last), dayShown(daily));
        assertTrue(shown(daily, R.id.daDayPrevious) && !shown(daily, R.id.daDayNext));
    }
}
