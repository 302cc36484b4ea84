/*
 * Drives the chart screens through MainActivity's navigation drawer under Robolectric with native
 * graphics, then checks the plotted data, axis labels, tap highlighting and saving to the gallery.
 * openFromDrawer is the shared entry point: it stores London as the city, waits until
 * MainActivity's day and hour lists fill (or, offline, until a toast appears), selects a drawer
 * item and builds the activity MainActivity started. WeatherUtils.unitSystem is static and shared
 * across tests, so each test that checks units sets its own value first. picture and tap need a
 * chart measured to a fixed size, and gallery reads back what the save button wrote to MediaStore.
 */
package com.dorvovex.newweatherapp2019;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentUris;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvovex.newweatherapp2019.activities.DailyLineChartActivity;
import com.dorvovex.newweatherapp2019.activities.HourlyLineChartActivity;
import com.dorvovex.newweatherapp2019.activities.MainActivity;
import com.dorvovex.newweatherapp2019.models.daily.DailyList;
import com.dorvovex.newweatherapp2019.models.hourly.HourlyList;
import com.dorvovex.newweatherapp2019.tasks.WeatherTasks;
import com.dorvovex.newweatherapp2019.utilities.SettingsStore;
import com.dorvovex.newweatherapp2019.utilities.WeatherUtils;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.MPPointF;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 13 to 15: the daily and hourly charts opened from the drawer, a tap on a point, and saving one. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChartTest {

    private static final int LONDON = 2643743;
    /**
     * The permission the save button must request; it is compared as a whole array, so its length
     * and order matter.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /** MainActivity for London with its forecasts loaded, then the drawer item tapped. */
    private static <T extends Activity> T openFromDrawer(Class<T> screen, int item) throws Exception {
        // Online by default, so the drawer is used only once both forecasts are in MainActivity's
        // lists.
        return openFromDrawer(screen, item, true);
    }

    /** The same, offline: no forecast loads, and the drawer item is tapped after the toast. */
    private static <T extends Activity> T openFromDrawer(Class<T> screen, int item, boolean online) throws Exception {
        Phone.startWeatherStandIn();
        Application app = RuntimeEnvironment.getApplication();
        // The city is stored before MainActivity is built, so its first load is for London.
        SettingsStore.setCityId(app, LONDON);
        if (!online)
            shadowOf((ConnectivityManager) app.getSystemService(Application.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView days = main.findViewById(R.id.maDayListView);
        RecyclerView hours = main.findViewById(R.id.maHourListView);
        // The drawer must not be used before this condition holds; the assertion fails if
        // Phone.idleUntil never sees it.
        assertTrue(Phone.idleUntil(() -> online
                ? days.getAdapter().getItemCount() > 0 && hours.getAdapter().getItemCount() > 0
                : ShadowToast.getTextOfLatestToast() != null));
        NavigationView nav = main.findViewById(R.id.nav_view);
        // Calls the listener directly instead of clicking in the drawer's UI, with the item taken
        // from the NavigationView's own menu.
        main.onNavigationItemSelected(nav.getMenu().findItem(item));
        // The intent MainActivity just started is replayed into a fresh controller, so the chart
        // screen gets exactly the extras MainActivity put in it.
        return Robolectric.buildActivity(screen, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    private static String label(long epochSeconds, String pattern) {
        // Converts seconds to milliseconds, so 86400 becomes 86,400,000 ms. The English locale
        // makes "EEEE" give English weekday names whatever the default locale.
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(epochSeconds * 1000);
    }

    @Test
    public void dailyChartPlotsMinAndMaxPerDayByWeekdayInCelsius() throws Exception {
        // 0 selects Celsius here, as the "°C" axis label asserted below shows.
        WeatherUtils.unitSystem = 0;
        LineChart chart = openFromDrawer(DailyLineChartActivity.class, R.id.nav_daily_line_chart)
                .findViewById(R.id.chart1);
        // Expected values are fetched through WeatherTasks for the same city id.
        List<DailyList> forecast = WeatherTasks.getDailyForecast(LONDON).getList();
        ILineDataSet min = chart.getData().getDataSetByIndex(0);
        ILineDataSet max = chart.getData().getDataSetByIndex(1);
        // MainActivity dropped today, so the chart starts with tomorrow.
        assertEquals(forecast.size() - 1, min.getEntryCount());
        assertEquals(forecast.size() - 1, max.getEntryCount());
        // Chart index i matches forecast index i + 1. The x value is the plain index, and the x
        // formatter turns it into that day's weekday.
        for (int i = 0; i < min.getEntryCount(); i++) {
            DailyList day = forecast.get(i + 1);
            assertEquals((float) day.getTemp_min(), min.getEntryForIndex(i).getY(), 0f);
            assertEquals((float) day.getTemp_max(), max.getEntryForIndex(i).getY(), 0f);
            assertEquals(label(day.getUtc_time(), "EEEE"), chart.getXAxis().getValueFormatter().getFormattedValue(i));
        }
        // The left axis truncates toward zero, so -3.7 shows as "-3°C", not "-4°C".
        assertEquals("-3°C", chart.getAxisLeft().getValueFormatter().getFormattedValue(-3.7f));
        // The lower y bound is asserted as a fixed -90, not one taken from the data.
        assertEquals(-90f, chart.getYChartMin(), 0f);
    }

    @Test
    public void hourlyChartPlotsFilledTemperaturesByDayAndHourInFahrenheit() throws Exception {
        // 1 selects Fahrenheit, as the "°F" label below shows.
        WeatherUtils.unitSystem = 1;
        LineChart chart = openFromDrawer(HourlyLineChartActivity.class, R.id.nav_hourly_line_chart)
                .findViewById(R.id.chart1);
        List<HourlyList> forecast = WeatherTasks.getHourlyForecast(LONDON).getList();
        // A single dataset, drawn filled, unlike the daily chart's pair of min and max lines.
        assertEquals(1, chart.getData().getDataSetCount());
        ILineDataSet temps = chart.getData().getDataSetByIndex(0);
        assertTrue(temps.isDrawFilledEnabled());
        assertEquals(forecast.size(), temps.getEntryCount());
        for (int i = 0; i < forecast.size(); i++) {
            // Temperatures are cast to int before plotting, so 71.9 is plotted as 71. Every hourly
            // entry is plotted, with nothing dropped.
            assertEquals((int) forecast.get(i).getTemp(), temps.getEntryForIndex(i).getY(), 0f);
            assertEquals(label(forecast.get(i).getUtc_time(), "EEE HH:mm"), chart.getXAxis().getValueFormatter().getFormattedValue(i));
        }
        // The same truncation as on the daily axis: 71.9 gives "71°F".
        assertEquals("71°F", chart.getAxisLeft().getValueFormatter().getFormattedValue(71.9f));
        assertEquals(200f, chart.getYChartMax(), 0f);
    }

    /**
     * Renders the chart as it is now into an ARGB_8888 bitmap and returns its pixels row by row.
     * The chart must be laid out first, since createBitmap throws on a zero width or height; at
     * 800 by 600 the result holds 480,000 ints.
     */
    private static int[] picture(LineChart chart) {
        Bitmap image = Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888);
        chart.draw(new Canvas(image));
        int[] pixels = new int[image.getWidth() * image.getHeight()];
        image.getPixels(pixels, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
        return pixels;
    }

    private static void tap(LineChart chart, MPPointF at) {
        // A down and an up at the same point 50 ms apart, with no move between them, so the pair
        // reads as a tap and not a drag.
        chart.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at.x, at.y, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, at.x, at.y, 0));
    }

    @Test
    public void tapOnADailyMaxShowsItInTheMarkerAndATapAgainClearsIt() throws Exception {
        LineChart chart = openFromDrawer(DailyLineChartActivity.class, R.id.nav_daily_line_chart)
                .findViewById(R.id.chart1);
        // The explicit 800 by 600 measure and layout give the chart a real size, which both
        // picture and getPosition need.
        chart.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        chart.layout(0, 0, 800, 600);
        int[] unselected = picture(chart);
        // Dataset 1 is the max line, as the daily test shows, and entry 2 is the third day
        // plotted.
        Entry day = chart.getData().getDataSetByIndex(1).getEntryForIndex(2);
        // The on-screen pixel position of that entry, used as the tap location.
        MPPointF at = chart.getPosition(day, YAxis.AxisDependency.LEFT);

        tap(chart, at);
        TextView content = chart.getMarker().findViewById(R.id.tvContent);
        // The marker rounds to a whole number in US format, so a max of 12.6 shows as "13".
        assertEquals(String.format(Locale.US, "%.0f", day.getY()), content.getText().toString());
        // The selection is logged as the entry's toString under this tag; get(0) is the first such
        // log in this test.
        assertEquals(day.toString(), ShadowLog.getLogsForTag("Entry selected").get(0).msg);
        // The highlight changes the drawing, so its pixels must differ from the unselected
        // picture.
        assertFalse(Arrays.equals(unselected, picture(chart)));

        // A second tap on the same point clears the selection, after which the drawing must match
        // the first picture pixel for pixel.
        tap(chart, at);
        assertEquals(1, ShadowLog.getLogsForTag("Nothing selected").size());
        assertArrayEquals(unselected, picture(chart));
    }

    /** Rows in the gallery; the newest one's picture must be the chart's. */
    private static int gallery(LineChart chart) throws Exception {
        // Default sort order, with the newest row taken to be the last. Only the id and title
        // columns are read.
        try (Cursor rows = chart.getContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.TITLE}, null, null, null)) {
            // An empty gallery returns 0 without checking any image.
            if (!rows.moveToLast()) return 0;
            assertTrue(rows.getString(1).startsWith("Daily_Temperatures_"));
            // Builds the row's content URI from its id and decodes the stored image.
            Bitmap image = BitmapFactory.decodeStream(chart.getContext().getContentResolver().openInputStream(
                    ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, rows.getLong(0))));
            // The saved image must match the chart view's laid-out size exactly.
            assertEquals(chart.getWidth(), image.getWidth());
            assertEquals(chart.getHeight(), image.getHeight());
            int[] pixels = new int[image.getWidth() * image.getHeight()];
            image.getPixels(pixels, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
            // At least one non-white pixel shows the saved picture is not blank.
            assertTrue(Arrays.stream(pixels).anyMatch(p -> p != Color.WHITE));   // its lines
            // Returns the row count, not an index, so each save must add exactly one row.
            return rows.getCount();
        }
    }

    @Test
    public void saveAsksForStorageAndSavesTheChartOnceGranted() throws Exception {
        DailyLineChartActivity screen = openFromDrawer(DailyLineChartActivity.class, R.id.nav_daily_line_chart);
        LineChart chart = screen.findViewById(R.id.chart1);
        // Without storage permission, the click only asks for it.
        screen.findViewById(R.id.saveChart).performClick();
        assertArrayEquals(STORAGE, shadowOf(screen).getLastRequestedPermission().requestedPermissions);
        // A denial is handed back under request code 0, and nothing may be written.
        screen.onRequestPermissionsResult(0, STORAGE, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(0, gallery(chart));

        // The grant is recorded in the shadow application before the callback, so any later
        // permission check sees it.
        shadowOf(screen.getApplication()).grantPermissions(STORAGE);
        screen.onRequestPermissionsResult(0, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(1, gallery(chart));
        assertEquals("Saving SUCCESSFUL!", ShadowToast.getTextOfLatestToast());
        // With the permission now held, a second click saves at once without asking, adding a
        // second row.
        screen.findViewById(R.id.saveChart).performClick();
        assertEquals(2, gallery(chart));
    }

    @Test
    public void chartsOpenedOfflineWithNoForecastHoldNoData() throws Exception {
        // Offline, no forecast ever loads, so neither chart gets data and getData stays null.
        assertNull(openFromDrawer(DailyLineChartActivity.class, R.id.nav_daily_line_chart, false)
                .<LineChart>findViewById(R.id.chart1).getData());
        assertNull(openFromDrawer(HourlyLineChartActivity.class, R.id.nav_hourly_line_chart, false)
                .<LineChart>findViewById(R.id.chart1).getData());
    }
}
