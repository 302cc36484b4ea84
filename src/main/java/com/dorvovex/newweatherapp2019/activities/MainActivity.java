/*
 * Main weather screen. It decides which city to show (the saved city id, else a GPS or network
 * fix, else a lookup by `WeatherTasks.getCurrentWeather`), fetches current weather, daily and
 * hourly forecasts on worker threads, and renders them in the header views and two lists. The
 * fields `currentCityId`, `currentWeather`, `hourlyForecast` and `dailyForecast` are written on
 * worker threads and read back on the UI thread through `runOnUiThread` callbacks. A saved city id
 * of 0 is what starts the permission, provider and location chain, and each branch of that chain
 * ends in the coordinate or fallback lookup plus both forecasts. Navigation to detail, chart,
 * search and settings screens goes through one shared interstitial gate, passing the last loaded
 * models as parcelables. The activity also drives the notification service switch and a repeating
 * alarm broadcast that refreshes the background image.
 */
package com.dorvovex.newweatherapp2019.activities;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.dorvovex.newweatherapp2019.R;
import com.dorvovex.newweatherapp2019.adapters.DailyListAdapter;
import com.dorvovex.newweatherapp2019.adapters.HourlyListAdapter;
import com.dorvovex.newweatherapp2019.b.AdProvider;
import com.dorvovex.newweatherapp2019.dialogs.LoadingDialog;
import com.dorvovex.newweatherapp2019.models.daily.DailyList;
import com.dorvovex.newweatherapp2019.models.daily.ForecastDailyResult;
import com.dorvovex.newweatherapp2019.models.hourly.ForecastHourlyResult;
import com.dorvovex.newweatherapp2019.models.hourly.HourlyList;
import com.dorvovex.newweatherapp2019.models.weather.Weather;
import com.dorvovex.newweatherapp2019.tasks.NotificationService;
import com.dorvovex.newweatherapp2019.tasks.RemoteConfigUtils;
import com.dorvovex.newweatherapp2019.tasks.WeatherTasks;
import com.dorvovex.newweatherapp2019.utilities.ContextUtils;
import com.dorvovex.newweatherapp2019.utilities.SettingsStore;
import com.dorvovex.newweatherapp2019.utilities.WeatherUtils;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import tech.cytetec.ad_facade.AdBomb;

/**
 * Acts as the drawer's item listener, so `onNavigationItemSelected` receives every drawer tap
 * except the notification toggle, which has its own switch listener.
 */
public class MainActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Static, so it survives activity recreation within the same process. The homepage popup can
     * therefore appear only on the first `onCreate` of a process, because the flag is cleared at
     * the end of that method.
     */
    private static boolean sIsFirstRun = true;

    /**
     * Set in `onLocationReceived` on the UI thread and read by `fetchWeatherByCoordinates` on a
     * worker thread. The pair (0, 0) is treated as "no usable fix".
     */
    private double latitude;
    private double longitude;

    /**
     * Both permissions are requested together under request code 1. `onRequestPermissionsResult`
     * goes on only when exactly these two results come back granted.
     */
    private final String[] permissionsList
            = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    /**
     * 0 means no city is known yet, and the location flow keys on that value. The field is
     * overwritten by the coordinate and fallback fetches on worker threads and by
     * `onActivityResult`.
     */
    private int currentCityId;
    /**
     * Saved city ids as strings. A new id is never added in place. A fresh set is built,
     * persisted, and then swapped into this field.
     */
    private HashSet<String> cityIdsList;

    /**
     * Last loaded results. Each can be null before its first fetch returns or after a failed
     * fetch, and it is handed unchanged to the detail screens.
     */
    private Weather currentWeather;
    private ForecastHourlyResult hourlyForecast;
    private ForecastDailyResult dailyForecast;

    private RecyclerView hourListView;
    private HourlyListAdapter hourAdapter;
    private RecyclerView dayListView;
    private DailyListAdapter dayAdapter;

    /**
     * One dialog per fetch kind, so each fetch's hide method dismisses only the dialog its own
     * show method created.
     */
    private LoadingDialog gpsLoadingDialog;
    private LoadingDialog ipLoadingDialog;
    private LoadingDialog cityLoadingDialog;
    private LoadingDialog hourLoadingDialog;
    private LoadingDialog dayLoadingDialog;

    /**
     * Fires itself once loading finishes (see `showMainSectionAd`).
     */
    private AdBomb mainSectionAd;
    /**
     * Shared by every navigation path. It is shown only when `skipAdsFlag` is set and the ad
     * reports ready.
     */
    private AdBomb interstitialAd;

    /**
     * Registered in `scheduleWeatherRefresh` and unregistered in `onDestroy`. It is nulled there
     * so a repeated `onDestroy` cannot unregister it twice.
     */
    private BroadcastReceiver broadcastReceiver;
    /**
     * Registered with the location providers in requestLocation and removed in onDestroy.
     */
    private LocationListener locationListener;

    /**
     * `hasAskedForLocation` makes the GPS prompt appear at most once per activity instance.
     * `isApplyLocationAfterResume` is set only by the "Yes" answer and arms one location retry.
     */
    private boolean hasAskedForLocation = false;
    private boolean isApplyLocationAfterResume = false;

    // Toggled on every navigation, so the interstitial is shown at most every second time
    private boolean skipAdsFlag = false;

    /**
     * Wires the toolbar, drawer and notification switch, builds both lists with empty adapters,
     * then starts the first weather load. After that it sets up the background refresh, the
     * optional notification service, the banners and popups, and the two interstitials.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayShowTitleEnabled(false);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.nav_view);

        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        navigationView.setNavigationItemSelectedListener(this);

        // The switch is the action view of the `nav_notification` drawer item. That is why
        // `onNavigationItemSelected` does nothing for that id.
        MenuItem menuItem = navigationView.getMenu().findItem(R.id.nav_notification);

        boolean notifEnabled = SettingsStore.isNotificationEnabled(this);

        SwitchCompat swNotification = (SwitchCompat) menuItem.getActionView();

        // The switch is set to the saved value before the listener is attached, so restoring the
        // state does not restart or stop the service.
        swNotification.setChecked(notifEnabled);
        swNotification.setOnCheckedChangeListener(this::onNotificationSwitchChanged);

        // A saved value of 0 sends `loadWeatherIfReachedByNetwork` into the location flow instead
        // of a fetch by id.
        currentCityId = SettingsStore.getCityId(this);

        cityIdsList = SettingsStore.getCities(this);

        findViewById(R.id.maWeatherBg).setOnClickListener(this::onWeatherBackgroundClicked);

        hourListView = findViewById(R.id.maHourListView);
        hourListView.setHasFixedSize(true);
        // Hours scroll horizontally in a single strip. Days use the default vertical layout below
        // it.
        LinearLayoutManager hourLayoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        hourListView.setLayoutManager(hourLayoutManager);
        DividerItemDecoration hourListDecor = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        hourListView.addItemDecoration(hourListDecor);
        // Adapters start empty and are filled only by `showHourlyForecast` and `showDailyForecast`
        // once data arrives. Row taps are routed back here with the row position.
        hourAdapter = new HourlyListAdapter(this, new ArrayList<>(),  this::onHourClicked);
        hourListView.setAdapter(hourAdapter);

        dayListView = findViewById(R.id.maDayListView);
        LinearLayoutManager dayLayoutManager = new LinearLayoutManager(this);
        dayListView.setLayoutManager(dayLayoutManager);
        DividerItemDecoration dayListDecor = new DividerItemDecoration(this,DividerItemDecoration.VERTICAL);
        dayListView.addItemDecoration(dayListDecor);
        dayAdapter = new DailyListAdapter(this, this, new ArrayList<>(), this::onDayClicked);
        dayListView.setAdapter(dayAdapter);

        findViewById(R.id.maTitleLayout)
                .setOnClickListener(this::onTitleClicked);

        // Starts either three fetches by city id or the permission and location chain, depending
        // on `currentCityId`.
        loadWeatherIfReachedByNetwork();

        updateBackground();
        scheduleWeatherRefresh();

        if (notifEnabled) {
            startNotificationService();
        }

        // Requires both the first run in this process and the remote config flag.
        if (sIsFirstRun && RemoteConfigUtils.getRemoteConfigFlag("HOMEPAGE_POPUP_SHOW")) {
            showHomepagePopup();
        }

        showTopBanner();
        showBottomBanner();
        showCustomBanner();

        showNativeAd();

        // The ad can be absent (null), which is why every use of `mainSectionAd` is null-checked.
        mainSectionAd = AdProvider.getMainSectionInterstitial(this, this);
        if (mainSectionAd != null) {
            mainSectionAd.setOnLoaded(this::showMainSectionAd);
        }
        // The load is delayed by 3000 ms. showMainSectionAd then runs when loading completes and
        // fires only if the ad reports ready.
        new Handler().postDelayed(this::reloadMainSectionAd, 3000L);

        // Loaded right away, so it may already be ready by the second navigation, when
        // `skipAdsFlag` first allows it.
        interstitialAd = AdProvider.getMenuInterstitial(this, this);
        if (interstitialAd != null) {
            interstitialAd.load();
            interstitialAd.setRepeat();
        }

        // Cleared only after the popup check above has used it.
        if (sIsFirstRun) sIsFirstRun = false;
    }

    /**
     * Click adapters that drop the clicked View and forward to the ad-gated navigation methods.
     */
    private void onWeatherBackgroundClicked(View view) {
        onTodayClickedWithAd();
    }

    private void onHourClicked(View view, int hourNo) {
        onHourClickedWithAd(hourNo);
    }

    private void onDayClicked(View view, int dayNo) {
        onDayClickedWithAd(dayNo);
    }

    /**
     * Tapping the title area reruns the whole load, including the location flow when no city is
     * known.
     */
    private void onTitleClicked(View view) {
        loadWeatherIfReachedByNetwork();
    }

    private void reloadMainSectionAd(){
        if (mainSectionAd != null) {
            mainSectionAd.load();
        }
    }

    private void showMainSectionAd(){
        if (mainSectionAd != null) {
            if (mainSectionAd.isReady()) {
                mainSectionAd.fire();
            }
        }
    }

    /**
     * With a known city, the current weather, daily forecast and hourly forecast are requested
     * directly. With city id 0, `checkLocationPermission` starts a chain whose every end also
     * requests both forecasts. When offline, nothing is fetched and only a toast is shown, and
     * only while the activity is active.
     */
    private void loadWeatherIfReachedByNetwork() {
        if (WeatherUtils.isNetworkAvailable(this)) {
            if (currentCityId == 0) {
                checkLocationPermission();
            } else {
                loadWeatherByCityId();
                loadDailyForecast();
                loadForecasts();
            }
        } else if (ContextUtils.isActivityActive(this)) {
            Toast.makeText(this, "No internet connection! In order to see the weather please turn on internet connection!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Show methods are invoked through `runOnUiThread` from the fetch workers. Each call creates a
     * fresh dialog, but only while the activity is active, so a finished activity gets no dialog
     * and its field keeps its previous value.
     */
    private void showGpsLoadingDialog() {
        if (ContextUtils.isActivityActive(this)) {
            gpsLoadingDialog = new LoadingDialog(this);
            gpsLoadingDialog.show();
        }
    }
    private void showIpLoadingDialog() {
        if (ContextUtils.isActivityActive(this)) {
            ipLoadingDialog = new LoadingDialog(this);
            ipLoadingDialog.show();
        }
    }
    private void showCityLoadingDialog() {
        if (ContextUtils.isActivityActive(this)) {
            cityLoadingDialog = new LoadingDialog(this);
            cityLoadingDialog.show();
        }
    }
    private void showHourlyLoadingDialog() {
        if (ContextUtils.isActivityActive(this)) {
            hourLoadingDialog = new LoadingDialog(this);
            hourLoadingDialog.show();
        }
    }
    private void showDailyLoadingDialog() {
        if (ContextUtils.isActivityActive(this)) {
            dayLoadingDialog = new LoadingDialog(this);
            dayLoadingDialog.show();
        }
    }

    /**
     * Hide methods are no-ops when the dialog was never created or is already gone. This lets
     * `onDestroy` call all five unconditionally.
     */
    private void hideGpsLoadingDialog() {
        if (gpsLoadingDialog != null && gpsLoadingDialog.isShowing()) {
            gpsLoadingDialog.dismiss();
        }
    }
    private void hideIpLoadingDialog() {
        if (ipLoadingDialog != null && ipLoadingDialog.isShowing()) {
            ipLoadingDialog.dismiss();
        }
    }
    private void hideCityLoadingDialog() {
        if (cityLoadingDialog != null && cityLoadingDialog.isShowing()) {
            cityLoadingDialog.dismiss();
        }
    }
    private void hideHourlyLoadingDialog() {
        if (hourLoadingDialog != null && hourLoadingDialog.isShowing()) {
            hourLoadingDialog.dismiss();
        }
    }
    private void hideDailyLoadingDialog() {
        if (dayLoadingDialog != null && dayLoadingDialog.isShowing()) {
            dayLoadingDialog.dismiss();
        }
    }

    /**
     * Uses the application context as the Intent's context and starts the same service class that
     * `setNotificationEnabled` stops.
     */
    private void startNotificationService() {
        Intent weatherService = new Intent(MyApplication.getAppContext(), NotificationService.class);
        startService(weatherService);
    }

    /**
     * Shared ad gate used by every navigation method. With the flag set and the ad ready, the
     * target opens from the ad's completion callback. Otherwise it opens directly. The flag flips
     * on every call, even when the ad was not ready. Example: starting from false, the first tap
     * opens directly and sets the flag true. The second tap shows the ad if it is ready; if not,
     * that turn is lost and the third tap opens directly again.
     */
    private void onSearchClicked() {
        if (skipAdsFlag && interstitialAd != null && interstitialAd.isReady()) {
            interstitialAd
                    .setOnComplete(this::openSearchActivity)
                    .fire();
        } else {
            openSearchActivity();
        }
        skipAdsFlag = !skipAdsFlag;
    }

    /**
     * Request code 2 is handled in `onActivityResult`, which rereads the saved city id.
     */
    private void openSearchActivity(){
        Intent intent = new Intent(this, SearchActivity.class);
        startActivityForResult(intent, 2);
    }

    /**
     * For search (2) and settings (4) with `RESULT_OK`, the city id is reread from storage.
     * Example: current 5, saved 7, so city 7 is fetched directly. Saved 5 reloads through the
     * network check. Saved 0 falls into the location flow. Code 3 comes from the location settings
     * screen and retries location whatever the result code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if ( (requestCode == 2 || requestCode == 4) && resultCode == Activity.RESULT_OK) {
            int newCityId = SettingsStore.getCityId(this);
            if (newCityId != 0 && newCityId != currentCityId) {
                currentCityId = newCityId;
                loadWeatherByCityId();
                loadDailyForecast();
                loadForecasts();
            } else {
                currentCityId = newCityId;
                loadWeatherIfReachedByNetwork();
            }
        } else if (requestCode == 3) {
            retryLocationOnResume();
        }
    }

    /**
     * The hour index is captured by the completion lambda, so the position tapped is still the one
     * opened after the ad closes.
     */
    private void onHourClickedWithAd(int hourNo){
        if (skipAdsFlag && interstitialAd != null && interstitialAd.isReady()) {
            interstitialAd
                    .setOnComplete(() -> openHourlyAfterAd(hourNo))
                    .fire();
        } else {
            openHourlyActivity(hourNo);
        }
        skipAdsFlag = !skipAdsFlag;
    }
    private void openHourlyAfterAd(int hourNo){ openHourlyActivity(hourNo); }
    /**
     * The forecast parcelable is nested in a Bundle under the extra "bundle". The extras class
     * loader is set to the model's loader so the receiver can unparcel it. The forecast may be
     * null if it has not loaded yet.
     */
    private void openHourlyActivity(int hourNo) {
        Intent hourlyIntent = new Intent(this, HourlyActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("forecast_hourly", hourlyForecast);
        hourlyIntent.setExtrasClassLoader(ForecastHourlyResult.class.getClassLoader());
        hourlyIntent.putExtra("bundle", bundle);
        hourlyIntent.putExtra("hour_no", hourNo);
        startActivity(hourlyIntent);
    }

    private void onDayClickedWithAd(int dayNo){
        if (skipAdsFlag && interstitialAd != null && interstitialAd.isReady()){
            interstitialAd
                .setOnComplete(() -> openDailyAfterAd(dayNo))
                .fire();
        } else {
            openDailyActivity(dayNo);
        }
        skipAdsFlag = !skipAdsFlag;
    }
    private void openDailyAfterAd(int dayNo){ openDailyActivity(dayNo); }
    /**
     * Same packaging as the hourly screen, with the daily model under "forecast_daily" and the
     * tapped row position under "day_no".
     */
    private void openDailyActivity(int dayNo) {
        Intent dailyIntent = new Intent(this, DailyActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("forecast_daily", dailyForecast);
        dailyIntent.setExtrasClassLoader(ForecastDailyResult.class.getClassLoader());
        dailyIntent.putExtra("bundle", bundle);
        dailyIntent.putExtra("day_no", dayNo);
        startActivity(dailyIntent);
    }

    private void onTodayClickedWithAd(){
        if (skipAdsFlag && interstitialAd != null && interstitialAd.isReady()) {
            interstitialAd
                .setOnComplete(this::openTodayActivity)
                .fire();
        } else {
            openTodayActivity();
        }
        skipAdsFlag = !skipAdsFlag;
    }
    /**
     * Passes the current weather, possibly still null, under "weather" inside the nested "bundle"
     * extra.
     */
    private void openTodayActivity() {
        Intent todayIntent = new Intent(this, TodayActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("weather", currentWeather);
        todayIntent.setExtrasClassLoader(Weather.class.getClassLoader());
        todayIntent.putExtra("bundle", bundle);
        startActivity(todayIntent);
    }

    /**
     * The image depends on the part of the day chosen by `WeatherUtils`. The alarm broadcast
     * reruns this method so the image follows the clock.
     */
    private void updateBackground() {
        RelativeLayout backgroundLayout = findViewById(R.id.maWeatherBg);
        backgroundLayout.setBackgroundResource(WeatherUtils.getDayPartBackground());
    }

    /**
     * Both fine and coarse permission must already be granted to skip the system dialog. Request
     * code 1 matches the case in `onRequestPermissionsResult`.
     */
    private void checkLocationPermission() {
        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            requestLocation();
        } else {
            ActivityCompat.requestPermissions(this, permissionsList, 1);
        }
    }

    /**
     * Any outcome other than exactly two grants, including an empty result array when the request
     * is interrupted, falls back to the lookup without coordinates plus both forecasts.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                if (grantResults.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    requestLocation();
                } else {
                    loadWeatherByIp();
                    loadDailyForecast();
                    loadForecasts();
                }
                break;
        }
    }

    /**
     * With both providers off, the user is prompted once, and after that the app falls back to the
     * lookup without coordinates. Otherwise GPS is tried first, and the network provider is
     * consulted only when GPS gave no cached fix. Cases: GPS with a cached fix uses it. GPS
     * without a fix and no network provider falls back. GPS without a fix but with a network
     * provider, or only a network provider, uses the network's cached fix, or falls back if there
     * is none.
     */
    private void requestLocation() {
        LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        if (locationManager == null) return;

        boolean isGpsProvider = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean isNetworkProvider = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        if (!isNetworkProvider && !isGpsProvider) {
            if (!hasAskedForLocation) {
                promptEnableGps();
            } else {
                loadWeatherByIp();
                loadDailyForecast();
                loadForecasts();
            }
        } else {
            // `requestLocationUpdates` needs the fine permission at runtime. Without it, the
            // method stops here and no load is started.
            if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
                return;

            // Live updates reach `onLocationReceived`, which ignores them once a city id is set.
            // In practice only the first usable fix drives a fetch.
            locationListener = new LocationListener() {
                public void onLocationChanged(Location location) {
                    onLocationReceived(location);
                }

                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                public void onProviderEnabled(String provider) {
                }

                public void onProviderDisabled(String provider) {
                }
            };

            boolean isFineProvider = false;
            if (isGpsProvider) {
                // Updates at most every 30000 ms with no minimum distance. The cached fix read
                // next lets a fetch start without waiting for the first live update.
                locationManager.requestLocationUpdates(
                        LocationManager.GPS_PROVIDER,
                        30000L,
                        0,
                        locationListener);

                Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);

                // There is no cached GPS fix. Unless the network provider is tried next, the
                // weather is loaded by IP now. Live updates may still arrive later through the
                // listener.
                if (location == null && !isNetworkProvider) {
                    loadWeatherByIp();
                    loadDailyForecast();
                    loadForecasts();
                } else if (location != null) {
                    isFineProvider = true;
                    onLocationReceived(location);
                }
            }

            // `isFineProvider` is true only when GPS supplied a cached fix. In that case the
            // network provider is never registered.
            if (isNetworkProvider && !isFineProvider) {
                locationManager.requestLocationUpdates(
                        LocationManager.NETWORK_PROVIDER,
                        30000L,
                        0,
                        locationListener);

                Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

                if (location == null) {
                    loadWeatherByIp();
                    loadDailyForecast();
                    loadForecasts();
                } else {
                    onLocationReceived(location);
                }
            }
        }
    }

    /**
     * Ignores null fixes and any fix arriving after a city is known. This guard is what makes
     * later listener callbacks harmless. A fix at exactly (0, 0) is treated as unusable and falls
     * back to the lookup without coordinates.
     */
    private void onLocationReceived(Location location) {
        if (location == null || currentCityId != 0) return;
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        if (latitude == 0 && longitude == 0) {
            loadWeatherByIp();
            loadDailyForecast();
            loadForecasts();
        } else {
            loadWeatherByCoordinates();
            loadDailyForecast();
            loadForecasts();
        }
    }

    /**
     * Guarded again by `hasAskedForLocation`, so a second call after either answer shows nothing.
     */
    private void promptEnableGps() {
        if (!hasAskedForLocation && ContextUtils.isActivityActive(this)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("GPS is not Enabled!");
            builder.setMessage("Do you want to turn on GPS?");
            builder.setPositiveButton("Yes", this::onPopupYes);
            builder.setNegativeButton("No", this::onPopupNo);
            builder.create().show();
        }
    }

    /**
     * The flags are read in onActivityResult (code 3) and onResume to retry location once after
     * the user returns from settings.
     */
    private void onPopupYes(DialogInterface dialogInterface, int i) {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        startActivityForResult(intent, 3);
        isApplyLocationAfterResume = true;
        hasAskedForLocation = true;
    }

    /**
     * Declining is final for this activity instance: no retry is armed and the lookup without
     * coordinates runs at once.
     */
    private void onPopupNo(DialogInterface dialogInterface, int i) {
        isApplyLocationAfterResume = false;
        hasAskedForLocation = true;
        dialogInterface.cancel();
        loadWeatherByIp();
        loadDailyForecast();
        loadForecasts();
    }

    /**
     * `AsyncTask.execute(Runnable)` queues on `AsyncTask`'s default executor, which runs tasks one
     * at a time in submission order. The weather fetch is queued before both forecast fetches, so
     * they read the city id it stores.
     */
    private void loadWeatherByCoordinates() {
        AsyncTask.execute(this::fetchWeatherByCoordinates);
    }

    /**
     * Runs on a worker thread. When the response has a nonzero city id, it becomes the current and
     * saved city and is added to the saved city set if missing. A response without a city id
     * leaves the saved settings untouched.
     */
    private void fetchWeatherByCoordinates() {
        runOnUiThread(this::showGpsLoadingDialog);
        currentWeather = WeatherTasks.getWeatherByCoordinates(latitude, longitude);

        if (currentWeather != null) {
            currentCityId = currentWeather.getCityId();
            if (currentCityId != 0) {
                SettingsStore.setCityId(this, currentCityId);

                // The string form matches how ids are kept in `cityIdsList`.
                String cityIdStr = currentCityId+"";
                if (!cityIdsList.contains(cityIdStr)) {
                    // Builds the new set as the new id plus all existing ids, persists it, and
                    // only then replaces the field.
                    HashSet<String> localList = new HashSet<>();
                    localList.add(String.valueOf(currentCityId));
                    localList.addAll(cityIdsList);
                    SettingsStore.setCities(this, localList);
                    cityIdsList = localList;
                }
            }
        }
        runOnUiThread(this::onCoordinatesWeatherLoaded);
    }

    /**
     * Runs on the UI thread. A null result shows nothing new, but the dialog is still dismissed.
     */
    private void onCoordinatesWeatherLoaded() {
        if (currentWeather != null) {
            showCurrentWeather(currentWeather);
        }
        hideGpsLoadingDialog();
    }

    private void loadWeatherByIp() {
        AsyncTask.execute(this::fetchWeatherByIp);
    }

    /**
     * Same steps as the coordinate fetch, but asks `WeatherTasks.getCurrentWeather` with no
     * arguments and uses the IP dialog.
     */
    private void fetchWeatherByIp() {
        runOnUiThread(this::showIpLoadingDialog);
        currentWeather = WeatherTasks.getCurrentWeather();

        if (currentWeather != null) {
            currentCityId = currentWeather.getCityId();
            if (currentCityId != 0) {
                SettingsStore.setCityId(this, currentCityId);

                String cityIdStr = currentCityId+"";
                if (!cityIdsList.contains(cityIdStr)) {
                    HashSet<String> localList = new HashSet<>();
                    localList.add(String.valueOf(currentCityId));
                    localList.addAll(cityIdsList);
                    SettingsStore.setCities(this, localList);
                    cityIdsList = localList;
                }
            }
        }
        runOnUiThread(this::onIpWeatherLoaded);
    }

    private void onIpWeatherLoaded() {
        if (currentWeather != null) {
            showCurrentWeather(currentWeather);
        }
        hideIpLoadingDialog();
    }

    private void loadWeatherByCityId() { AsyncTask.execute(this::fetchWeatherByCityId); }
    /**
     * Fetches the already-known city and, unlike the other two weather fetches, changes neither
     * the saved city id nor the city set.
     */
    private void fetchWeatherByCityId() {
        runOnUiThread(this::showCityLoadingDialog);
        currentWeather = WeatherTasks.getWeatherById(currentCityId);
        runOnUiThread(this::onCityWeatherLoaded);
    }
    private void onCityWeatherLoaded() {
        if (currentWeather != null) {
            showCurrentWeather(currentWeather);
        }
        hideCityLoadingDialog();
    }

    /**
     * Starts only the hourly fetch. The daily fetch has its own method, and callers invoke both.
     */
    private void loadForecasts(){ AsyncTask.execute(this::fetchHourlyForecast); }
    /**
     * Reads `currentCityId` on the worker at run time, so it uses whatever id the weather fetch
     * queued before it has stored.
     */
    private void fetchHourlyForecast(){
        runOnUiThread(this::showHourlyLoadingDialog);
        hourlyForecast = WeatherTasks.getHourlyForecast(currentCityId);
        runOnUiThread(this::onHourlyForecastLoaded);
    }
    private void onHourlyForecastLoaded(){
        if (hourlyForecast != null) {
            showHourlyForecast(hourlyForecast);
        }
        hideHourlyLoadingDialog();
    }

    private void loadDailyForecast(){ AsyncTask.execute(this::fetchDailyForecast); }
    private void fetchDailyForecast(){
        runOnUiThread(this::showDailyLoadingDialog);
        dailyForecast = WeatherTasks.getDailyForecast(currentCityId);
        runOnUiThread(this::onDailyForecastLoaded);
    }
    private void onDailyForecastLoaded(){
        if (dailyForecast != null) {
            showDailyForecast(dailyForecast);
        }
        hideDailyLoadingDialog();
    }

    /**
     * A missing or empty list shows a toast (only while active) and empties the adapter, so stale
     * hours from an earlier city do not stay on screen.
     */
    private void showHourlyForecast(ForecastHourlyResult forecast) {
        List<HourlyList> hourlyList = forecast.getList();
        if (hourlyList != null && hourlyList.size() > 0) {
            hourAdapter.setHourlyList(hourlyList);
            hourListView.smoothScrollToPosition(0);
        } else {
            Log.i("hourly","Hourly is no data");
            if (ContextUtils.isActivityActive(this)) {
                Toast.makeText(this, "Hourly data is not get!", Toast.LENGTH_SHORT).show();
            }
            hourAdapter.clear();
        }
    }

    /**
     * Removes the first entry before display, so a 7-entry forecast shows 6 rows starting from the
     * second entry. A missing or empty list toasts and clears the adapter.
     */
    private void showDailyForecast(ForecastDailyResult forecast) {
        List<DailyList> dailyList = forecast.getList();
        if (dailyList != null && dailyList.size() > 0) {
            dailyList.remove(0);
            dayAdapter.setDailyList(dailyList);
            dayListView.smoothScrollToPosition(0);
        } else {
            Log.i("daily","Daily is no data");
            if (ContextUtils.isActivityActive(this)) {
                Toast.makeText(this, "Daily data is not get!", Toast.LENGTH_SHORT).show();
            }
            dayAdapter.clear();
        }
    }

    /**
     * The title reads city name, comma, country, and the subtitle is today's date.
     */
    private void showCurrentWeather(Weather currentWeather) {
        showToolbarTitle(currentWeather.getCityName() + ", " + currentWeather.getCountry());
        showWeatherDetails(currentWeather);
    }

    private void showWeatherDetails(Weather currentWeather) {
        TextView weatherMain = findViewById(R.id.maWeatherMain);
        weatherMain.setText(currentWeather.getWeatherMain());

        TextView tempText = findViewById(R.id.maTempratureText);
        // The `int` cast truncates toward zero, so 21.8 shows as "21" and -3.7 as "-3". The same
        // applies to the min and max values below.
        tempText.setText((int) currentWeather.getTemp() +"");

        TextView tempUnitText = findViewById(R.id.maTempUnitText);
        // `unitSystem` 0 means Celsius and any other value Fahrenheit. It drives the suffix only,
        // not the number.
        tempUnitText.setText(WeatherUtils.unitSystem == 0 ? "\u00B0C" : "\u00B0F");

        TextView humidity = findViewById(R.id.maHumidityText);
        humidity.setText(getResources().getString(R.string.humidity) + " " + currentWeather.getHumidity() + " %");

        TextView tempMin = findViewById(R.id.maTempMin);
        tempMin.setText((int) currentWeather.getTempMin() +" "+ (WeatherUtils.unitSystem == 0 ? "\u00B0C" : "\u00B0F"));

        TextView tempMax = findViewById(R.id.maTempMax);
        tempMax.setText((int) currentWeather.getTempMax() +" "+ (WeatherUtils.unitSystem == 0 ? "\u00B0C" : "\u00B0F"));
    }

    private void showToolbarTitle(String captionTitle) {
        TextView title = findViewById(R.id.toolbar_title);
        TextView subTitle = findViewById(R.id.toolbar_subTitle);

        title.setText(captionTitle);

        // `DAY_OF_WEEK` runs from 1 (Sunday) to 7. `getShortWeekdays` returns an array whose index
        // 0 is unused, so the value indexes it directly. Weekday and month names are always
        // English, whatever the device locale.
        Calendar ca = Calendar.getInstance();
        int dayOfWeek = ca.get(Calendar.DAY_OF_WEEK);

        DateFormatSymbols dfs = new DateFormatSymbols(Locale.ENGLISH);
        String[] smallWeekdays = dfs.getShortWeekdays();

        subTitle.setText(smallWeekdays[dayOfWeek] + ", " + ca.get(Calendar.DATE) + " " + ca.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.ENGLISH));
    }

    /**
     * The receiver listens for the app's own action string, and the alarm broadcasts that same
     * action through the `PendingIntent`. Both must keep the same string, or the background stops
     * refreshing.
     */
    private void scheduleWeatherRefresh() {
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context arg0, Intent arg1) {
                updateBackground();
            }
        };
        registerReceiver(broadcastReceiver, new IntentFilter("com.dorvovex.newweatherapp2019"));

        Intent intent = new Intent("com.dorvovex.newweatherapp2019");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | Intent.FILL_IN_DATA);

        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        // Only the hour is set to 0, so minutes and seconds stay as they are now. Example: created
        // at 14:25:10, the anchor is 00:25:10 today, and later triggers follow in steps of
        // 21600000 ms from there. `RTC` alarms do not wake a sleeping device.
        Calendar refreshTime = Calendar.getInstance();
        refreshTime.setTime(new Date());
        refreshTime.set(Calendar.HOUR_OF_DAY, 0);

        if (alarmManager != null) {
            // Refresh the background every six hours
            alarmManager.setRepeating(AlarmManager.RTC, refreshTime.getTimeInMillis(), 21600000L, pendingIntent);
        }
    }

    /**
     * Returning from the location settings screen lands here as well as in `onActivityResult` code
     * 3. The retry clears its own flag, so only the first of the two acts.
     */
    @Override
    protected void onResume() {
        super.onResume();
        retryLocationOnResume();
    }

    private void retryLocationOnResume() {
        // A retry happens only when no city is known yet and the user chose "Yes" on the GPS
        // prompt. Choosing "No" clears isApplyLocationAfterResume, so no retry happens, and the
        // retry clears it, so onActivityResult (code 3) and the onResume after it retry once.
        if (currentCityId == 0 && hasAskedForLocation && isApplyLocationAfterResume) {
            isApplyLocationAfterResume = false;
            // If the user returned from settings with both providers still off, it goes straight
            // to the lookup without coordinates instead of prompting again.
            LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
            if (locationManager != null) {
                boolean isGpsProvider = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                boolean isNetworkProvider = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                if (isNetworkProvider || isGpsProvider) {
                    requestLocation();
                } else {
                    loadWeatherByIp();
                    loadDailyForecast();
                    loadForecasts();
                }
            }
        }
    }

    /**
     * Undoes what this activity registered: the broadcast receiver, the location listener, and
     * every loading dialog, which would otherwise outlive its window.
     */
    @Override
    protected void onDestroy() {
        if (broadcastReceiver != null) {
            unregisterReceiver(broadcastReceiver);
            broadcastReceiver = null;
        }
        LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        if (locationManager != null && locationListener != null) {
            locationManager.removeUpdates(locationListener);
        }
        hideGpsLoadingDialog();
        hideIpLoadingDialog();
        hideCityLoadingDialog();
        hideHourlyLoadingDialog();
        hideDailyLoadingDialog();
        super.onDestroy();
    }

    /**
     * The first back press closes an open drawer, and only a press with the drawer closed leaves
     * the activity.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    /**
     * The locations action in the toolbar goes through the same ad gate as the drawer items.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_locations) {
            onSearchClicked();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Every selection closes the drawer and is reported as handled, including the notification
     * item, whose state is changed only by its switch.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.nav_daily_line_chart) {
            onDailyChartClicked();
        } else if (id == R.id.nav_hourly_line_chart) {
            onHourlyChartClicked();
        } else if (id == R.id.nav_tutorial) {
            onTutorialClicked();
        } else if (id == R.id.nav_notification) {
            // handled by the switch in the menu item
        } else if (id == R.id.nav_settings) {
            onSettingsClicked();
        } else if (id == R.id.nav_privacy_policy) {
            onPrivacyPolicyClicked();
        } else if (id == R.id.nav_share) {
            shareApp();
        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Request code 4 makes `onActivityResult` reread the saved city after settings return with
     * `RESULT_OK`.
     */
    private void onSettingsClicked(){
        if (skipAdsFlag && interstitialAd != null && interstitialAd.isReady()){
            interstitialAd
                    .setOnComplete(this::openSettingsActivity)
                    .fire();
        } else {
            openSettingsActivity();
        }
        skipAdsFlag = !skipAdsFlag;

    }
    private void openSettingsActivity(){
        Intent settingsIntent = new Intent(this, SettingsActivity.class);
        startActivityForResult(settingsIntent, 4);
    }

    private void onTutorialClicked(){
        if (skipAdsFlag && interstitialAd != null && interstitialAd.isReady()){
            interstitialAd
                    .setOnComplete(this::openTutorialActivity)
                    .fire();
        } else {
            openTutorialActivity();
        }
        skipAdsFlag = !skipAdsFlag;
    }
    /**
     * The "preScreen" extra value 2 is passed unchanged to `TutorialActivity`.
     */
    private void openTutorialActivity(){
        Intent intent = new Intent(this, TutorialActivity.class);
        intent.putExtra("preScreen", 2);
        startActivity(intent);
    }

    private void onPrivacyPolicyClicked(){
        if (skipAdsFlag && interstitialAd != null && interstitialAd.isReady()){
            interstitialAd
                    .setOnComplete(this::openPrivacyPolicy)
                    .fire();
        } else {
            openPrivacyPolicy();
        }
        skipAdsFlag = !skipAdsFlag;
    }
    /**
     * The fixed link is validated before it is parsed. A device with no app able to view it raises
     * `ActivityNotFoundException`, which is turned into a toast instead of a crash.
     */
    private void openPrivacyPolicy(){
        try {
            if (URLUtil.isValidUrl("http://www.privacy-site.example/#/privacy-policy")) {
                Uri uri = Uri.parse("http://www.privacy-site.example/#/privacy-policy");
                Intent privacyIntent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(privacyIntent);
            }else {
                if (ContextUtils.isActivityActive(this)) {
                    Toast.makeText(this, " This is not a valid link!", Toast.LENGTH_SHORT).show();
                }
            }
        } catch (ActivityNotFoundException e) {
            if (ContextUtils.isActivityActive(this)) {
                Toast.makeText(this, " You don't have any browser to open web page", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Sends plain text through a chooser, so the user picks the target app each time.
     */
    private void shareApp() {
        String shareMessage = "Hey! Share weather with " + getString(R.string.app_name) + " App!";
        shareMessage += "\nhttps://play.google.com/store/apps/details?id=com.dorvovex.newweatherapp2019";

        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
        startActivity(Intent.createChooser(sendIntent, getString(R.string.share_with)));
    }

    private void onNotificationSwitchChanged(CompoundButton compoundButton, boolean isChecked) {
        setNotificationEnabled(isChecked);
    }
    /**
     * Enabling starts the service. Disabling stops it and cancels the notification with id 2. The
     * choice is persisted in either case, and `onCreate` reads it back to decide whether to start
     * the service.
     */
    private void setNotificationEnabled(boolean enabled) {
        if (enabled) {
            startNotificationService();
        } else {
            stopService(new Intent(MyApplication.getAppContext(), NotificationService.class));

            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                notificationManager.cancel(2);
            }
        }
        SettingsStore.setNotificationEnabled(this, enabled);
    }

    private void onDailyChartClicked() {
        if (skipAdsFlag && interstitialAd != null && interstitialAd.isReady()){
            interstitialAd
                    .setOnComplete(this::openDailyLineChartActivity)
                    .fire();
        } else {
            openDailyLineChartActivity();
        }
        skipAdsFlag = !skipAdsFlag;
    }
    /**
     * Sends the daily model under the same "forecast_daily" key as the daily detail screen,
     * possibly null if not loaded yet.
     */
    private void openDailyLineChartActivity(){
        Intent dailyLineChartIntent = new Intent(this, DailyLineChartActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("forecast_daily", dailyForecast);
        dailyLineChartIntent.setExtrasClassLoader(ForecastDailyResult.class.getClassLoader());
        dailyLineChartIntent.putExtra("bundle", bundle);
        startActivity(dailyLineChartIntent);
    }

    private void onHourlyChartClicked(){
        if (skipAdsFlag && interstitialAd != null && interstitialAd.isReady()){
            interstitialAd
                    .setOnComplete(this::openHourlyLineChartActivity)
                    .fire();
        } else {
            openHourlyLineChartActivity();
        }
        skipAdsFlag = !skipAdsFlag;
    }
    /**
     * Sends the hourly model under the same "forecast_hourly" key as the hourly detail screen,
     * possibly null if not loaded yet.
     */
    private void openHourlyLineChartActivity(){
        Intent hourlyLineChartIntent = new Intent(this, HourlyLineChartActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("forecast_hourly", hourlyForecast);
        hourlyLineChartIntent.setExtrasClassLoader(ForecastHourlyResult.class.getClassLoader());
        hourlyLineChartIntent.putExtra("bundle", bundle);
        startActivity(hourlyLineChartIntent);
    }
}
