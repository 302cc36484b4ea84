/*
 * Robolectric checks that real screens show ads only as remote config allows. It covers bottom and
 * top banners on settings, the splash, tutorial, menu and main-section interstitials, native
 * frames, and the native row placed in day and city lists. remote sets the active values and open
 * builds and idles a screen. shown and headline read results back from the facade's log and from
 * native ad views. Each test ends by restoring defaults so config does not carry over.
 */
package com.dorvovex.newweatherapp2019;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dorvovex.newweatherapp2019.activities.MainActivity;
import com.dorvovex.newweatherapp2019.activities.SearchActivity;
import com.dorvovex.newweatherapp2019.activities.SettingsActivity;
import com.dorvovex.newweatherapp2019.activities.SplashActivity;
import com.dorvovex.newweatherapp2019.activities.TodayActivity;
import com.dorvovex.newweatherapp2019.activities.TutorialActivity;
import com.dorvovex.newweatherapp2019.utilities.SettingsStore;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.text.DateFormatSymbols;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 22 to 24: banners, interstitials and native ads as remote config switches them on. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /** Activates these remote values as DefaultSplashActivity does (fetch, then activateFetched). */
    static void remote(String... keyValues) throws Exception {
        Phone.remoteConfig(keyValues);
        FirebaseApp.initializeApp(RuntimeEnvironment.getApplication());
        FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
        // Defaults from weather_2 cover every key not passed, so remote() with no arguments puts
        // the app back to its defaults.
        config.setDefaults(R.xml.weather_2);
        // A cache age of 0 keeps an earlier fetch from standing in for these values.
        config.fetch(0);
        config.activateFetched();
    }

    @After
    public void defaultsAgain() throws Exception {
        remote();
        // Cleared so that a file setting made in one test does not reach the next.
        System.clearProperty("remoteconfig.file");
    }

    private static <T extends Activity> T open(Class<T> cls) {
        // setup drives create, start and resume; idling afterwards runs work those steps posted,
        // such as ad loads.
        T activity = Robolectric.buildActivity(cls).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static boolean shown(String placementAndNetwork) {
        // Matches the facade's log line "<placement>-<Network> show", for example "menu-Admob
        // show".
        return ShadowLog.getLogsForTag("Abr/FacadeInterstitial").stream()
                .anyMatch(l -> l.msg.equals(placementAndNetwork + " show"));
    }

    private static String headline(View frame) {
        UnifiedNativeAdView ad = frame.findViewById(R.id.ad_view);
        // Null when the frame holds no native ad view, which lets callers tell an unfilled frame
        // from a filled one.
        return ad == null ? null : ((TextView) ad.getHeadlineView()).getText().toString();
    }

    @Test
    public void bottomBannerByNetworkAndTopFacebookNativeBanner() throws Exception {
        // The bottom admob unit gives a Google AdView; the top Facebook native shows "Sponsored: "
        // followed by its unit id.
        remote("banner_bottom_type", "admob", "banner_bottom_unit_id", "bottom-1",
                "native_topfbnative_type", "facebook", "native_topfbnative_unit_id", "fb-top");
        ActivityController<SettingsActivity> screen = Robolectric.buildActivity(SettingsActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        SettingsActivity settings = screen.get();
        ViewGroup bottom = settings.findViewById(R.id.bottomBannerContainer);
        assertEquals(View.VISIBLE, bottom.getVisibility());
        // The child's class tells which network built the banner.
        assertTrue(bottom.getChildAt(0) instanceof com.google.android.gms.ads.AdView);
        ViewGroup top = settings.findViewById(R.id.topBannerContainer);
        TextView fb = (TextView) ((ViewGroup) top.getChildAt(0)).getChildAt(0);
        assertEquals("Sponsored: fb-top", fb.getText().toString());

        // Mixed-case "Facebook" still selects the Facebook banner class on the second screen.
        remote("banner_bottom_type", "Facebook", "banner_bottom_unit_id", "bottom-2");
        ActivityController<SettingsActivity> second = Robolectric.buildActivity(SettingsActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup secondBottom = second.get().findViewById(R.id.bottomBannerContainer);
        assertEquals(View.VISIBLE, secondBottom.getVisibility());
        assertTrue(secondBottom.getChildAt(0) instanceof com.facebook.ads.AdView);

        // Closing a screen clears its banners, and a cleared banner leaves its container empty.
        screen.destroy();
        second.destroy();
        assertEquals(0, bottom.getChildCount());
        assertEquals(0, secondBottom.getChildCount());
    }

    @Test
    public void bottomBannerHiddenWithoutSpecOnSamplingMissAndFailedLoad() throws Exception {
        // Each config must hide the bottom container: no keys, probability 0, a type without a
        // unit id, and enabled false.
        String[][] configs = {
                {},
                {"banner_bottom_type", "admob", "banner_bottom_unit_id", "b", "banner_bottom_probability", "0"},
                {"banner_bottom_type", "admob"},
                {"banner_bottom_type", "admob", "banner_bottom_unit_id", "b", "banner_bottom_enabled", "false"},
        };
        for (String[] config : configs) {
            remote(config);
            ViewGroup bottom = open(SettingsActivity.class).findViewById(R.id.bottomBannerContainer);
            // The config array serves as the failure message, naming which case broke.
            assertEquals(Arrays.toString(config), View.GONE, bottom.getVisibility());
            assertEquals(0, bottom.getChildCount());
        }
    }

    @Test
    public void splashAndTutorialInterstitialsShowThenMoveOn() throws Exception {
        // The splash has two interstitials and the tutorial has one.
        remote("interstitial_splash_1_type", "admob", "interstitial_splash_1_unit_id", "s-1",
                "interstitial_splash_2_type", "facebook", "interstitial_splash_2_unit_id", "s-2",
                "interstitial_tutorial_1_type", "facebook", "interstitial_tutorial_1_unit_id", "t-1");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = Phone.nextStarted(splash);
        // Both splash networks show before the tutorial is launched as the next activity.
        assertEquals(TutorialActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(shown("splash-Admob"));
        assertTrue(shown("splash-Facebook"));

        TutorialActivity tutorial = Robolectric.buildActivity(TutorialActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = tutorial.viewPager;
        // Jumps to page index 2 without animation, then a fake drag of 400 pixels to the left asks
        // to move past it.
        pager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        pager.beginFakeDrag();
        pager.fakeDragBy(-200);
        pager.fakeDragBy(-200);
        pager.endFakeDrag();
        // Nothing starts right away: the tutorial interstitial comes first, and MainActivity
        // follows once it completes.
        assertNull(shadowOf(tutorial).getNextStartedActivity());
        next = Phone.nextStarted(tutorial);
        assertTrue(shown("tutorial-Facebook"));
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    /**
     * Needs at least one id; the first becomes the selected city and all of them become the saved
     * city list.
     */
    private static MainActivity openMain(int... cityIds) throws Exception {
        Phone.startWeatherStandIn();
        HashSet<String> ids = new HashSet<>();
        for (int id : cityIds) ids.add(String.valueOf(id));
        SettingsStore.setCities(RuntimeEnvironment.getApplication(), ids);
        SettingsStore.setCityId(RuntimeEnvironment.getApplication(), cityIds[0]);
        return open(MainActivity.class);
    }

    @Test
    public void menuInterstitialOnEverySecondNavigationAndMainSection() throws Exception {
        remote("interstitial_menu_1_type", "admob", "interstitial_menu_1_unit_id", "m-1",
                "interstitial_mainsec_1_type", "admob", "interstitial_mainsec_1_unit_id", "ms-1");
        MainActivity main = openMain(2643743);
        View weatherArea = main.findViewById(R.id.maWeatherBg);
        // Two rounds show the pattern repeats. The first tap opens TodayActivity at once, and the
        // second waits for the menu interstitial before opening it.
        for (int round = 0; round < 2; round++) {
            // Clearing the log makes shown() see only this round's ads.
            ShadowLog.clear();
            weatherArea.performClick();
            assertEquals(TodayActivity.class.getName(),
                    shadowOf(main).getNextStartedActivity().getComponent().getClassName());
            assertFalse(shown("menu-Admob"));
            weatherArea.performClick();
            // Null here means the second tap has started nothing yet, because the ad must finish
            // first.
            assertNull(shadowOf(main).getNextStartedActivity());
            assertTrue(shown("menu-Admob"));
            assertEquals(TodayActivity.class.getName(),
                    Phone.nextStarted(main).getComponent().getClassName());
        }
        // The main-section ad is delayed: it has not shown at first, and it shows after 3 seconds
        // of looper time.
        assertFalse(shown("mainsec-Admob"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(shown("mainsec-Admob"));
    }

    @Test
    public void nativeAdsFillTheirFrames() throws Exception {
        // Each native ad's headline reads "Ad " plus its unit id, as asserted below.
        remote("native_topadmobnative_type", "admob", "native_topadmobnative_unit_id", "top",
                "native_searchnative_type", "admob", "native_searchnative_unit_id", "search",
                "native_tutorialnative_type", "admob", "native_tutorialnative_unit_id", "tut");
        Activity settings = open(SettingsActivity.class);
        assertEquals("Ad top", headline(settings.findViewById(R.id.topAdmobNative)));
        Activity search = open(SearchActivity.class);
        assertEquals("Ad search", headline(search.findViewById(R.id.saNativeAdsFrameLayout)));
        TutorialActivity tutorial = open(TutorialActivity.class);
        // The tutorial's native frame sits in the pager's first fragment.
        Fragment page = tutorial.getSupportFragmentManager().getFragments().get(0);
        assertEquals("Ad tut", headline(page.getView().findViewById(R.id.nativeAdsFrameLayout)));
    }

    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id))
                .getText().toString();
    }

    private static boolean adRowBound(RecyclerView list) {
        // Position 3 is where the list ad row sits, after the first three rows.
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(3);
        return row != null && headline(row.itemView) != null;
    }

    /**
     * A 1200dp-tall screen lays out every row, because findViewHolderForAdapterPosition returns
     * null for rows that are not laid out.
     */
    @Test
    @Config(qualifiers = "h1200dp")
    public void listAdRowAfterEveryThreeRows() throws Exception {
        remote("ADMOB_NATIVE_AD_LIST_SHOW", "true", "ADMOB_NATIVE_AD_LIST_ID", "list");
        MainActivity main = openMain(2643743, 2988507, 2950159, 3117735, 3169070);
        RecyclerView days = main.findViewById(R.id.maDayListView);
        assertTrue(Phone.idleUntil(() -> adRowBound(days)));
        assertEquals("Ad list", headline(days.findViewHolderForAdapterPosition(3).itemView));
        // getWeekdays numbers Sunday 1 through Saturday 7, matching Calendar.
        List<String> weekdays = Arrays.asList(new DateFormatSymbols(Locale.ENGLISH).getWeekdays());
        int previous = weekdays.indexOf(text(days, 0, R.id.ldwDayText));
        for (int row : new int[] {1, 2, 4, 5, 6}) {
            int day = weekdays.indexOf(text(days, row, R.id.ldwDayText));
            // Each day row must follow the previous one, skipping ad row 3; Saturday 7 wraps as 7
            // % 7 + 1 = 1, Sunday.
            assertEquals("row " + row, previous % 7 + 1, day);
            previous = day;
        }
        days.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.ldwDayText).performClick();
        // Adapter position 4 minus the one ad row before it gives day_no 3.
        assertEquals(3, shadowOf(main).getNextStartedActivity().getIntExtra("day_no", -1));

        RecyclerView cities = open(SearchActivity.class).findViewById(R.id.saListViewCityWeather);
        assertTrue(Phone.idleUntil(() -> adRowBound(cities)));
        Set<String> names = new HashSet<>();
        // Five distinct names around the ad row show that it neither hides nor repeats a city.
        for (int row : new int[] {0, 1, 2, 4, 5}) names.add(text(cities, row, R.id.lcwCityText));
        assertEquals(names.toString(), 5, names.size());
    }

    @Test
    @Config(qualifiers = "h1200dp")
    public void listAdRowWithoutAdCollapsesAndNeedsARowAfterIt() throws Exception {
        // Only the switch is on, with no list unit id, and the log line checked below confirms
        // that the load failed.
        remote("ADMOB_NATIVE_AD_LIST_SHOW", "true");
        MainActivity main = openMain(2643743, 2988507, 2950159);
        RecyclerView days = main.findViewById(R.id.maDayListView);
        assertTrue(Phone.idleUntil(() -> days.findViewHolderForAdapterPosition(3) != null));
        View adRow = days.findViewHolderForAdapterPosition(3).itemView;
        assertTrue(Phone.idleUntil(() -> ShadowLog.getLogsForTag("MainActivity").stream()
                .anyMatch(l -> l.msg.contains("native ad failed to load"))));
        // A failed ad row collapses to GONE with height 0 instead of leaving a blank gap.
        assertEquals(View.GONE, adRow.getVisibility());
        assertEquals(0, adRow.getLayoutParams().height);

        RecyclerView cities = open(SearchActivity.class).findViewById(R.id.saListViewCityWeather);
        assertTrue(Phone.idleUntil(() -> cities.findViewHolderForAdapterPosition(2) != null));
        // Three cities give three items: with no row after position 2, no ad row is inserted.
        assertEquals(3, cities.getAdapter().getItemCount());
    }
}
