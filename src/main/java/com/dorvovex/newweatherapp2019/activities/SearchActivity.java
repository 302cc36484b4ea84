/*
 * Lets the user search city names, look up a city's weather, keep a list of saved cities, pick one
 * as the selected city and delete saved ones. Typing filters an in-memory list of city names on a
 * background thread and shows matches in one frame; choosing a match or pressing Enter looks up
 * that city's weather and switches back to the saved-weather frame. searchActive decides which
 * frame is visible, and applySearchMode must run after each change to it. Lookups and file reads
 * run through AsyncTask.execute and post their results back with runOnUiThread. Saved city ids and
 * the selected id are persisted through SettingsStore, and each of the screen's own exits returns
 * RESULT_OK.
 */
package com.dorvovex.newweatherapp2019.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvovex.newweatherapp2019.R;
import com.dorvovex.newweatherapp2019.adapters.CityListAdapter;
import com.dorvovex.newweatherapp2019.adapters.WeatherListAdapter;
import com.dorvovex.newweatherapp2019.b.AdProvider;
import com.dorvovex.newweatherapp2019.b.NativeAdBinder;
import com.dorvovex.newweatherapp2019.dialogs.LoadingDialog;
import com.dorvovex.newweatherapp2019.e.DrawableTouchListener;
import com.dorvovex.newweatherapp2019.models.weather.Weather;
import com.dorvovex.newweatherapp2019.tasks.CityList;
import com.dorvovex.newweatherapp2019.tasks.WeatherTasks;
import com.dorvovex.newweatherapp2019.utilities.ContextUtils;
import com.dorvovex.newweatherapp2019.utilities.SettingsStore;
import com.dorvovex.newweatherapp2019.utilities.WeatherUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class SearchActivity extends BaseActivity
{
    private FrameLayout cityListFrame;
    private FrameLayout cityWeatherListFrame;

    private AutoCompleteTextView searchEditText;
    private RecyclerView cityWeatherList;
    private CityListAdapter cityListAdapter;
    private WeatherListAdapter cityWeatherAdapter;
    private LoadingDialog loadingDialog;

    /**
     * Id of the city marked as selected; kept in step with SettingsStore, and set to 0 once no
     * saved city is left.
     */
    private int selectedCityId;
    /**
     * Saved city ids as strings, read from SettingsStore on create, replaced after a lookup and
     * edited in place by a delete.
     */
    private HashSet<String> savedCityIds;
    /**
     * True while the suggestions frame is shown instead of the saved-weather frame.
     */
    private boolean searchActive = false;
    /**
     * Filled by the background read started at the end of onCreate and scanned by filterCityNames
     * on another background thread.
     */
    private List<String> cityNames;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        // The loading dialog exists only if the activity was active at creation; each show and
        // hide checks it for null.
        if (ContextUtils.isActivityActive(this)){
            loadingDialog = new LoadingDialog(this);
        }

        selectedCityId = SettingsStore.getCityId(this);
        savedCityIds = SettingsStore.getCities(this);

        ImageView backImage = findViewById(R.id.saBackImage);
        backImage.setOnClickListener(this::onBackImageClick);

        View backgroundLayout = findViewById(R.id.saBackgroundLayout);
        int backImageExtra = 100;
        // Enlarges the back image's tap area by 100 within the background layout.
        WeatherUtils.expandTouchArea(backgroundLayout, backImage, backImageExtra);

        cityListFrame = findViewById(R.id.saCityListFrame);
        cityWeatherListFrame = findViewById(R.id.saCityWeatherListFrame);

        RecyclerView cityList = findViewById(R.id.saCityList);
        cityList.setHasFixedSize(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        cityList.setLayoutManager(layoutManager);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        cityList.addItemDecoration(itemDecoration);

        cityListAdapter = new CityListAdapter(new ArrayList<>(), this::onCityItemClick);
        cityList.setAdapter(cityListAdapter);

        searchEditText = findViewById(R.id.saEditTextSearch);
        searchEditText.setOnKeyListener(this::onSearchKey);

        searchEditText.setOnTouchListener(new DrawableTouchListener(searchEditText, 100)
        {
            @Override
            public boolean onDrawableTouch(MotionEvent event)
            {
                // Touching the field's end icon toggles search mode; leaving it clears the text,
                // which makes the text watcher empty the suggestion list.
                searchActive = !searchActive;

                if (!searchActive) {
                    searchEditText.setText("");
                }

                applySearchMode();
                return true;
            }
        });

        searchEditText.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // Runs on every edit: non-empty trimmed text switches to search mode and starts a
                // fresh filter pass, while empty text only clears suggestions and does not leave
                // search mode.
                String text = WeatherUtils.trimOrNull(searchEditText.getText().toString());
                if (text != null && text.length() > 0) {
                    searchActive = true;
                    applySearchMode();
                    startCitySearch(text);
                } else {
                    cityListAdapter.setCities(new ArrayList<>());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        cityWeatherList = findViewById(R.id.saListViewCityWeather);
        layoutManager = new LinearLayoutManager(this);
        cityWeatherList.setLayoutManager(layoutManager);
        itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        cityWeatherList.addItemDecoration(itemDecoration);

        // The stored selected id lets the adapter mark that city from the start; rows are filled
        // later by fetchFavoriteWeathers.
        cityWeatherAdapter = new WeatherListAdapter(this, this, new ArrayList<>(), selectedCityId, this::onWeatherItemClick);

        cityWeatherList.setAdapter(cityWeatherAdapter);

        applyBackground();

        if (savedCityIds != null && savedCityIds.size() > 0) {
            loadFavoriteWeather();
        }

        showTopBanner();
        showBottomBanner();
        showCustomBanner();
        showNativeAd();

        loadCityNames();

        NativeAdBinder.showBanner(findViewById(R.id.saNativeAdsFrameLayout), this, this, AdProvider.getSearchNativeAd(this), NativeAdBinder.AdStyle.NORMAL);
    }

    private void onBackImageClick(View view)
    {
        finishWithResult();
    }

    private void onCityItemClick(View view, int position)
    {
        hideKeyboard();
        String city = cityListAdapter.getCity(position);
        // setText fires the text watcher, which turns search mode on and starts another filter
        // pass, so searchActive is reset and applied only afterwards to end on the weather list.
        searchEditText.setText(city);
        startWeatherLookup(city);
        searchActive = false;
        applySearchMode();
    }

    private boolean onSearchKey(View view, int keyCode, KeyEvent event)
    {
        // Only the key-down of Enter is consumed; other keys and key-up events return false so the
        // field handles them normally.
        if (event.getAction() == KeyEvent.ACTION_DOWN)
        {
            switch (keyCode)
            {
                case KeyEvent.KEYCODE_ENTER:
                    hideKeyboard();
                    // The raw field text is sent, without the trimming the text watcher applies.
                    startWeatherLookup(searchEditText.getText().toString());
                    searchActive = false;
                    applySearchMode();
                    return true;
                default:
                    break;
            }
        }
        return false;
    }

    private void onWeatherItemClick(View view, int position)
    {
        // The same callback serves the row's delete icon and the row itself; the clicked view's id
        // tells them apart.
        if (view.getId() == R.id.lcwImageDelete)
        {
            confirmDeleteWeather(position);
        }
        else {
            Weather weather = cityWeatherAdapter.getWeather(position);
            placeWeatherAtTop(weather, position);
            // Choosing a row makes it the stored city and closes the screen at once.
            finishWithResult();
        }
    }

    /**
     * Switches the field's icon and which frame is visible. The close icon and suggestions are
     * shown in search mode, the search icon and weather list otherwise.
     */
    private void applySearchMode()
    {
        if (searchActive)
        {
            Drawable closeIcon = getResources().getDrawable(R.drawable.close_icon);
            searchEditText.setCompoundDrawablesWithIntrinsicBounds(null, null, closeIcon, null);
            cityListFrame.setVisibility(View.VISIBLE);
            cityWeatherListFrame.setVisibility(View.GONE);
        }
        else
        {
            // Leaving search mode also closes the keyboard.
            hideKeyboard();

            Drawable searchIcon = getResources().getDrawable(R.drawable.search_icon);
            searchEditText.setCompoundDrawablesWithIntrinsicBounds(null, null, searchIcon, null);
            cityListFrame.setVisibility(View.GONE);
            cityWeatherListFrame.setVisibility(View.VISIBLE);
        }
    }

    // ---- BACKGROUND TASKS ----
    // ---- citylist search
    private void startCitySearch(String text)
    {
        AsyncTask.execute(() -> {
            searchCitiesInBackground(text);
        });
    }
    private void searchCitiesInBackground(String text)
    {
        filterCityNames(text);
    }

    private void filterCityNames(String text)
    {
        List<String> filtered = new ArrayList<>();

        if (text != null && text.length() > 0)
        {
            int count = 0;
            int max = 30;
            // The query is turned into a leading capital and a lower-case rest before a
            // case-sensitive prefix match: "lON" becomes "Lon", which matches "London" but not
            // "LONDON".
            String capitalizedText = text.substring(0, 1).toUpperCase() + text.substring(1).toLowerCase();
            // Names are scanned in file order, so earlier entries fill the result first. Scanning
            // stops once max matches are kept.
            for (String city : cityNames)
            {
                if (city.startsWith(capitalizedText, 0))
                {
                    filtered.add(city);
                    count += 1;

                    if (count == max) {
                        break;
                    }
                }
            }
        }

        // Results are applied on the UI thread because the adapter drives views.
        runOnUiThread(() -> {
            showCitySearchResults(filtered);
        });
    }

    private void showCitySearchResults(List<String> cities)
    {
        if (cities.size() > 0)
        {
            cityListAdapter.setCities(cities);
        }
        else
        {
            cityListAdapter.setCities(new ArrayList<>());
        }
    }
    // ---

    private void loadCityNames()
    {
        AsyncTask.execute(() -> {
            readCityNames();
        });
    }
    private void readCityNames()
    {
        Resources resources = MyApplication.getAppContext().getResources();
        // The raw city_list resource is parsed by CityList.loadCities into the name list that
        // filterCityNames scans.
        InputStream stream = resources.openRawResource(R.raw.city_list);
        cityNames = CityList.loadCities(stream);
    }

    private void applyBackground()
    {
        RelativeLayout backgroundImage = findViewById(R.id.saBackgroundLayout);
        // The background image follows the part of day chosen by WeatherUtils.
        backgroundImage.setBackgroundResource(WeatherUtils.getDayPartBackground());
    }

    private void loadFavoriteWeather()
    {
        AsyncTask.execute(() -> {
            fetchFavoriteWeathers();
        });
    }
    private void fetchFavoriteWeathers()
    {
        // This runs on a background thread, so the dialog is shown by posting to the UI thread
        // before the requests start.
        runOnUiThread(() -> {
            showLoadingDialog();
        });

        List<Weather> cityWeathers = new ArrayList<>();
        if (savedCityIds != null)
        {
            // Up to 20 ids go in one request; larger sets are split by
            // WeatherUtils.splitIntoChunks with a size of 20 and fetched chunk by chunk, appending
            // only non-empty results in chunk order.
            if (savedCityIds.size() <= 20) {
                cityWeathers = WeatherTasks.getWeatherForCities(savedCityIds);
            } else {
                cityWeathers = new ArrayList<>(savedCityIds.size());

                HashSet<String>[] cityChunks = WeatherUtils.splitIntoChunks(savedCityIds, 20);
                if (cityChunks != null && cityChunks.length > 0)
                {
                    for (HashSet<String> chunk : cityChunks)
                    {
                        List<Weather> chunkWeathers = WeatherTasks.getWeatherForCities(chunk);
                        if (chunkWeathers != null && chunkWeathers.size() > 0) {
                            cityWeathers.addAll(chunkWeathers);
                        }
                    }
                }
            }
        }

        // cityWeathers is reassigned above and so cannot be captured by the lambda; this final
        // copy holds the list reordered around selectedCityId.
        List<Weather> finalCityWeathers = WeatherUtils.prioritizeCity(cityWeathers, selectedCityId);

        runOnUiThread(() -> {
            showWeatherList(finalCityWeathers);
        });
    }

    private void showLoadingDialog()
    {
        if (ContextUtils.isActivityActive(this) && loadingDialog != null) {
            loadingDialog.show();
        }
    }

    private void showWeatherList(List<Weather> cityWeathers)
    {
        // A null or empty result leaves the current rows untouched, but the dialog is hidden
        // either way.
        if (cityWeathers != null && cityWeathers.size() > 0) {
            cityWeatherAdapter.setWeathers(cityWeathers);
            cityWeatherList.smoothScrollToPosition(0);
        }

        if (ContextUtils.isActivityActive(this) && loadingDialog != null) {
            loadingDialog.hide();
        }
    }

    @Override
    public void onBackPressed()
    {
        finishWithResult();
    }

    private void finishWithResult()
    {
        // The empty intent carries no choice back; the selected city is only stored in
        // SettingsStore.
        setResult(Activity.RESULT_OK, new Intent());
        finish();
    }

    private void placeWeatherAtTop(Weather weather, int position)
    {
        selectedCityId = weather.getCityId();
        SettingsStore.setCityId(this, selectedCityId);

        // Rows are swapped, not moved: clicking row 3 puts the old row 0 into row 3 and the
        // clicked weather into row 0. With one row or a click on row 0, that row is rewritten in
        // place.
        if (cityWeatherAdapter.getItemCount() > 1 && position > 0)
        {
            Weather previous = cityWeatherAdapter.getWeather(0);
            cityWeatherAdapter.updateWeather(position, previous);
            cityWeatherAdapter.updateWeather(0, weather);
            cityWeatherAdapter.setSelectedCity(weather.getCityId());
            cityWeatherList.smoothScrollToPosition(0);
        }
        else
        {
            cityWeatherAdapter.updateWeather(position, weather);
            cityWeatherAdapter.setSelectedCity(weather.getCityId());
        }
    }

    private void hideKeyboard()
    {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = getCurrentFocus();
        // Hiding needs the focused view's window token; with no focused view nothing is done.
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private void startWeatherLookup(String text)
    {
        AsyncTask.execute(() -> {
            lookupWeatherInBackground(text);
        });
    }
    private void lookupWeatherInBackground(String text)
    {
        lookupWeather(text);
    }

    private void lookupWeather(String textValue)
    {
        runOnUiThread(() -> {
            showLoadingForLookup();
        });

        // Runs on a background thread and waits here for the lookup; the result and the query
        // text, used for the not-found message, are then handed to the UI thread.
        Weather weather = WeatherTasks.getWeatherByName(textValue);

        runOnUiThread(() -> {
            onWeatherLookedUp(weather, textValue);
        } );
    }

    private void showLoadingForLookup()
    {
        if (ContextUtils.isActivityActive(this) && loadingDialog != null) {
            loadingDialog.show();
        }
    }

    private void onWeatherLookedUp(Weather weather, String textValue)
    {
        // A null result or a city id of 0 counts as not found.
        if (weather == null || weather.getCityId() == 0)
        {
            showCityNotFound(textValue);
        }
        else
        {
            selectedCityId = weather.getCityId();
            SettingsStore.setCityId(this, selectedCityId);

            // reload saved cities
            savedCityIds = SettingsStore.getCities(this);
            // Saved ids are re-read from SettingsStore first. A city already saved, or no saved
            // set at all, is only swapped into row 0 when the adapter holds it and has more than
            // one row; otherwise the list stays as it is.
            if (savedCityIds == null || savedCityIds.contains("" + selectedCityId))
            {
                int position = cityWeatherAdapter.findPositionByCityId(selectedCityId);
                int weatherCount = cityWeatherAdapter.getWeatherCount();
                if (position >= 0 && weatherCount > 1)
                {
                    Weather previous = cityWeatherAdapter.getWeather(0);
                    cityWeatherAdapter.updateWeather(position, previous);
                    cityWeatherAdapter.updateWeather(0, weather);
                    cityWeatherAdapter.setSelectedCity(selectedCityId);
                    cityWeatherList.smoothScrollToPosition(0);
                }
            }
            else
            {
                // A new city is stored together with the existing ids, which a later delete starts
                // from, and inserted as the first row.
                HashSet<String> cities = new HashSet<>();
                cities.add(String.valueOf(selectedCityId));
                cities.addAll(savedCityIds);

                SettingsStore.setCities(this, cities);
                savedCityIds = cities;
                cityWeatherAdapter.insertWeather(0, weather);
                cityWeatherAdapter.setSelectedCity(selectedCityId);
                cityWeatherList.smoothScrollToPosition(0);
            }
        }

        // The dialog is hidden on every outcome, found or not.
        if (ContextUtils.isActivityActive(this) && loadingDialog != null) {
            loadingDialog.hide();
        }
    }

    private void showCityNotFound(String textValue)
    {
        if (ContextUtils.isActivityActive(this)) {
            Toast.makeText(this, textValue + " city not found!", Toast.LENGTH_SHORT).show();
        }
    }

    private void confirmDeleteWeather(final int position)
    {
        if (ContextUtils.isActivityActive(this))
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Delete Weather");
            builder.setMessage("Do you want to delete weather?");
            // The row position is captured when the dialog opens and used unchanged when Yes is
            // pressed.
            builder.setPositiveButton("Yes", (dialog, which) -> onDeleteConfirmed(position, dialog, which));
            builder.setNegativeButton("No", (dialog, which) -> onPopupNo(dialog, which));
            builder.create().show();
        }
    }

    private void onDeleteConfirmed(int position, DialogInterface dialog, int which)
    {
        removeWeatherAt(position);
        dialog.dismiss();
    }
    private static void onPopupNo(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }

    private void removeWeatherAt(int position)
    {
        Weather weather = cityWeatherAdapter.getWeather(position);
        // Rows whose city id is 0 are ignored.
        if (weather != null && weather.getCityId() != 0)
        {
            // The id is removed from the shared set in place, then a copy of that set is
            // persisted.
            savedCityIds.remove(String.valueOf(weather.getCityId()));
            HashSet<String> cities = new HashSet<>(savedCityIds);
            SettingsStore.setCities(this, cities);
            cityWeatherAdapter.removeWeather(position);

            // When cities remain, the row now at index 0 becomes the selected city; otherwise the
            // selection resets to 0. Either value is then stored.
            if (cities.size() > 0)
            {
                Weather w = cityWeatherAdapter.getWeather(0);
                selectedCityId = w.getCityId();
                cityWeatherAdapter.setSelectedCity(w.getCityId());
            }
            else {
                selectedCityId = 0;
            }

            SettingsStore.setCityId(this, selectedCityId);
        }
    }

    @Override
    protected void onDestroy()
    {
        // The dialog is dismissed before super.onDestroy so it is not left attached to a window
        // that is going away.
        dismissLoadingDialog();
        super.onDestroy();
    }

    private void dismissLoadingDialog()
    {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
