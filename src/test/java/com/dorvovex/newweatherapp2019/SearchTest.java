/*
 * Exercises the city search screen against the loopback weather server. It covers suggestions for
 * typed prefixes, adding or reselecting a city from a suggestion or the enter key, the order of
 * saved cities, deleting through a confirmation dialog, a list ad taking a position, and loading
 * more than twenty saved cities in chunks. Each test seeds SettingsStore with saved ids and a
 * selected one, opens SearchActivity directly or through MainActivity's toolbar, and waits through
 * Phone.idleUntil until the adapter holds the expected number of weathers. setUp starts the
 * server, initialises Firebase with defaults from R.xml.weather_2 and fixes the unit system before
 * any activity is built.
 */
package com.dorvovex.newweatherapp2019;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvovex.newweatherapp2019.activities.MainActivity;
import com.dorvovex.newweatherapp2019.activities.SearchActivity;
import com.dorvovex.newweatherapp2019.adapters.WeatherListAdapter;
import com.dorvovex.newweatherapp2019.tasks.CityList;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 7 and 8: city search and the saved cities, opened from MainActivity's toolbar. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    /**
     * City ids used as saved entries; SettingsStore stores them as strings.
     */
    static final int LONDON = 2643743, PARIS = 2988507, BERLIN = 2950159, MADRID = 3117735;

    /**
     * Taken per test instance, since Robolectric supplies a new application for each test.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        Phone.startWeatherStandIn();
        FirebaseApp.initializeApp(ctx);
        FirebaseRemoteConfig.getInstance().setDefaults(R.xml.weather_2);
        WeatherUtils.unitSystem = 0;
    }

    /**
     * Replaces the saved set entirely, and repeated ids collapse in the HashSet; save(0) leaves no
     * cities and a selected id of 0.
     */
    private void save(int selected, int... ids) {
        HashSet<String> set = new HashSet<>();
        for (int id : ids) set.add(String.valueOf(id));
        SettingsStore.setCities(ctx, set);
        SettingsStore.setCityId(ctx, selected);
    }

    static MainActivity openMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView title = main.findViewById(R.id.toolbar_title);
        // The title fills in once the first weather fetch returns, so a non-empty title means the
        // main screen has loaded.
        assertTrue(Phone.idleUntil(() -> title.getText().length() > 0));
        return main;
    }

    /** Taps the toolbar's locations action; the search screen it starts, its saved cities loaded. */
    private static SearchActivity openSearch(MainActivity main, int rows) {
        shadowOf(main).clickMenuItem(R.id.action_locations);
        Intent intent = Phone.nextStarted(main);
        assertEquals(SearchActivity.class.getName(), intent.getComponent().getClassName());
        // The activity is built from the captured intent, so it receives what MainActivity sent.
        return loaded(Robolectric.buildActivity(SearchActivity.class, intent).setup().get(), rows);
    }

    private static SearchActivity loaded(SearchActivity search, int rows) {
        // getWeatherCount counts weather rows only; getItemCount can be higher when ad rows are
        // present.
        assertTrue(Phone.idleUntil(() -> weathers(search).getWeatherCount() == rows));
        return search;
    }

    private static WeatherListAdapter weathers(SearchActivity search) {
        return (WeatherListAdapter) ((RecyclerView) search.findViewById(R.id.saListViewCityWeather)).getAdapter();
    }

    /** The rows shown, top to bottom (their texts of textId). */
    private static List<String> shown(SearchActivity search, int listId, int textId) {
        RecyclerView list = search.findViewById(listId);
        // A RecyclerView has no children until it is measured and laid out; the 20000-pixel height
        // makes every row a child, and children come in top-to-bottom order.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 20000);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(textId);
            // Rows without the text view, such as an ad row, are skipped.
            if (text != null) out.add(text.getText().toString());
        }
        return out;
    }

    private static List<String> saved(SearchActivity search) {
        return shown(search, R.id.saListViewCityWeather, R.id.lcwCityText);
    }

    private static List<String> suggested(SearchActivity search, String typed) {
        TextView field = search.findViewById(R.id.saEditTextSearch);
        // Clearing first means setting the same text again still triggers a fresh filter.
        field.setText("");
        field.setText(typed);
        // A single array slot carries the last read out of the lambda; after a timeout it holds
        // the last list read, possibly empty.
        List<String>[] rows = new List[1];
        Phone.idleUntil(() -> !(rows[0] = shown(search, R.id.saCityList, R.id.lcCityName)).isEmpty());
        return rows[0];
    }

    private static void enter(SearchActivity search, String typed) {
        TextView field = search.findViewById(R.id.saEditTextSearch);
        field.setText(typed);
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    private static View row(SearchActivity search, int position, int viewId) {
        RecyclerView list = search.findViewById(R.id.saListViewCityWeather);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 20000);
        // Throws if the position has no view holder after layout.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(viewId);
    }

    private static void deleteRow(SearchActivity search, int position) {
        row(search, position, R.id.lcwImageDelete).performClick();
        // The delete icon opens a confirmation, and only the positive button performs the delete.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Delete Weather", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A condition that holds at once idles the main looper a single time, which lets the
        // delete's follow-up posts run.
        Phone.idleUntil(() -> true);
    }

    @Test
    public void searchInsertsNewCityAndMovesSavedOneToTop() {
        save(LONDON, LONDON, BERLIN);
        SearchActivity search = openSearch(openMain(), 2);

        // Mixed-case input "pA" still finds Paris.
        assertEquals(Arrays.asList("Paris"), suggested(search, "pA"));
        ((RecyclerView) search.findViewById(R.id.saCityList)).findViewHolderForAdapterPosition(0)
                .itemView.findViewById(R.id.lcCityName).performClick();
        // Tapping the suggestion adds a third saved weather.
        loaded(search, 3);
        // The new city is inserted on top, the others keep their order, and only the top row shows
        // the selection icon.
        assertEquals(Arrays.asList("Paris, FR", "London, GB", "Berlin, DE"), saved(search));
        assertNotNull(((ImageView) row(search, 0, R.id.lcwImageSelect)).getDrawable());
        assertNull(((ImageView) row(search, 1, R.id.lcwImageSelect)).getDrawable());
        assertEquals(PARIS, SettingsStore.getCityId(ctx));
        assertEquals(new HashSet<>(Arrays.asList("" + LONDON, "" + BERLIN, "" + PARIS)), SettingsStore.getCities(ctx));

        enter(search, "berlin");
        assertTrue(Phone.idleUntil(() -> SettingsStore.getCityId(ctx) == BERLIN));
        // Reselecting a saved city swaps it with the top row: Paris, London, Berlin becomes
        // Berlin, London, Paris, and nothing is added.
        assertEquals(Arrays.asList("Berlin, DE", "London, GB", "Paris, FR"), saved(search));
        assertEquals(3, SettingsStore.getCities(ctx).size());

        enter(search, "Atlantis");
        // An unknown name raises a toast and leaves the selection unchanged.
        assertTrue(Phone.idleUntil(() -> "Atlantis city not found!".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(BERLIN, SettingsStore.getCityId(ctx));

        enter(search, "madrid");
        assertTrue(Phone.idleUntil(() -> SettingsStore.getCityId(ctx) == MADRID));
        deleteRow(search, 1); // Berlin: the Madrid just added stays saved
        assertEquals(new HashSet<>(Arrays.asList("" + LONDON, "" + PARIS, "" + MADRID)), SettingsStore.getCities(ctx));
    }

    @Test
    public void savedCityTappedReloadsMainAndDeleteRemovesIt() {
        // Berlin is selected among three saved cities, so it should show first.
        save(BERLIN, LONDON, PARIS, BERLIN);
        MainActivity main = openMain();
        SearchActivity search = openSearch(main, 3);
        List<String> rows = saved(search);
        assertEquals("Berlin, DE", rows.get(0));
        assertNotNull(((ImageView) row(search, 0, R.id.lcwImageSelect)).getDrawable());

        // Paris's row is found by its text, as only the top position is fixed by the selection.
        row(search, rows.indexOf("Paris, FR"), R.id.lcwCityText).performClick();
        assertEquals(PARIS, SettingsStore.getCityId(ctx));
        // Tapping a saved city stores it as selected and finishes the search screen.
        assertTrue(search.isFinishing());
        // The two activities were built separately, so the search result is handed to main by
        // hand.
        shadowOf(main).receiveResult(search.getIntent(), shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        TextView title = main.findViewById(R.id.toolbar_title);
        assertTrue(Phone.idleUntil(() -> title.getText().toString().equals("Paris, FR")));

        search = openSearch(main, 3);
        assertEquals("Paris, FR", saved(search).get(0));
        // Deleting the selected top row makes whichever row is now on top the selection.
        deleteRow(search, 0);
        assertEquals(2, saved(search).size());
        int first = weathers(search).getWeather(0).getCityId();
        assertEquals(first, SettingsStore.getCityId(ctx));
        assertEquals(new HashSet<>(Arrays.asList("" + LONDON, "" + BERLIN)), SettingsStore.getCities(ctx));
        assertNotNull(((ImageView) row(search, 0, R.id.lcwImageSelect)).getDrawable());
    }

    @Test
    public void suggestionsMatchTheCapitalisedPrefixUpToThirty() throws Exception {
        StringBuilder names = new StringBuilder();
        // The packaged city list is copied and 35 names from Sa00 to Sa34 are appended, so "sA"
        // matches more than thirty cities.
        for (String line : CityList.loadCities(ctx.getResources().openRawResource(R.raw.city_list))) {
            names.append(line).append('\n');
        }
        for (int i = 0; i < 35; i++) names.append(String.format("Sa%02d\n", i));
        // readCities replaces the list that the search uses; the finally block reloads the
        // packaged list so other tests are not affected.
        CityList.readCities(new ByteArrayInputStream(names.toString().getBytes("UTF-8")));
        try {
            save(0);
            SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
            // The expected order is not alphabetical, so suggestions are not sorted by name.
            assertEquals(Arrays.asList("Berlin", "Bangkok", "Beijing"), suggested(search, "b"));
            // "lONDON" finding London shows that the typed text's case is changed before the
            // prefix is compared.
            assertEquals(Arrays.asList("London"), suggested(search, "lONDON"));
            List<String> thirty = suggested(search, "sA");
            // The result is capped at thirty, and Sa29 coming last shows the list is cut in its
            // own order.
            assertEquals(30, thirty.size());
            assertEquals("Sa29", thirty.get(29));
            ((TextView) search.findViewById(R.id.saEditTextSearch)).setText("ondon");
            // "ondon" is not the start of any name, so a match inside a word gives no rows.
            assertTrue(Phone.idleUntil(() -> shown(search, R.id.saCityList, R.id.lcCityName).isEmpty()));
        } finally {
            CityList.readCities(ctx.getResources().openRawResource(R.raw.city_list));
        }
    }

    /** With list ads on an ad row sits at position 3: the fourth city is found and moved past it. */
    @Test
    public void savedCitiesReorderAndRemoveAroundListAds() throws Exception {
        // Turns list ads on through a config file that is fetched and activated at once, so the
        // adapter sees it when built.
        Phone.remoteConfig("ADMOB_NATIVE_AD_LIST_SHOW", "true");
        FirebaseRemoteConfig.getInstance().fetch(0);
        FirebaseRemoteConfig.getInstance().activateFetched();
        try {
            save(LONDON, LONDON, PARIS, BERLIN, MADRID);
            SearchActivity search = loaded(Robolectric.buildActivity(SearchActivity.class).setup().get(), 4);
            WeatherListAdapter adapter = weathers(search);
            // Four weather rows plus one ad row make five items.
            assertEquals(5, adapter.getItemCount());
            String top = adapter.getWeather(0).getCityName();
            String fourth = adapter.getWeather(3).getCityName();

            // The fourth city sits at item position 4, past the ad at 3, and is reselected by its
            // name.
            enter(search, fourth);
            assertTrue(Phone.idleUntil(() -> adapter.getWeather(0).getCityName().equals(fourth)));
            // The swap puts the old top into weather slot 3.
            assertEquals(top, adapter.getWeather(3).getCityName());

            // Item 4 is the old top's row after the ad; removing it leaves three cities and no ad
            // row, so item and weather counts agree.
            deleteRow(search, 4);
            assertEquals(3, adapter.getWeatherCount());
            assertEquals(3, adapter.getItemCount());
            assertEquals(3, SettingsStore.getCities(ctx).size());
            // After a delete the selection follows the top row.
            assertEquals(adapter.getWeather(0).getCityId(), SettingsStore.getCityId(ctx));
            for (int left = 3; left > 0; left--) deleteRow(search, 0);
            // Removing the last city leaves a selected id of 0 and an empty set.
            assertEquals(0, SettingsStore.getCityId(ctx));
            assertTrue(SettingsStore.getCities(ctx).isEmpty());
        } finally {
            // No pairs writes an empty config file; fetching and activating it returns remote
            // values to their defaults for later tests.
            Phone.remoteConfig();
            FirebaseRemoteConfig.getInstance().fetch(0);
            FirebaseRemoteConfig.getInstance().activateFetched();
        }
    }

    @Test
    public void moreThanTwentySavedCitiesLoadInChunksOfTwenty() {
        // Twenty-one ids, one more than the chunk size.
        int[] ids = {2643743, 2988507, 2950159, 3117735, 3169070, 2759794, 2761369, 3067696, 264371,
                2964574, 2673730, 3413829, 745044, 524901, 360630, 184745, 292223, 1275339, 1609350,
                1880252, 1816670};
        save(1816670, ids);
        // Splitting 21 saved ids by 20 gives chunks of 20 and 1.
        HashSet<String>[] chunks = WeatherUtils.splitIntoChunks(SettingsStore.getCities(ctx), 20);
        assertEquals(20, chunks[0].size());
        assertEquals(1, chunks[1].size());

        SearchActivity search = loaded(Robolectric.buildActivity(SearchActivity.class).setup().get(), 21);
        List<String> rows = saved(search);
        // All 21 rows have distinct names, so both chunks loaded and none was dropped or repeated.
        assertEquals(21, new HashSet<>(rows).size());
        // The selected id, the last in the array, is shown first as "Beijing, CN".
        assertEquals("Beijing, CN", rows.get(0));
    }
}
