/*
 * Checks features driven by remote config under Robolectric: a custom banner loaded from a file
 * path and its click-through link, a homepage popup shown once per process whose positive button
 * opens its URL, AdConfig choosing a debug class, the remote config or a dummy, and the analytics
 * SDK set-up that MyApplication performs. Remote values are set through AdsTest.remote and reset
 * after every test along with the remoteconfig.file property, so the order of the tests does not
 * matter. Private SDK state is read by reflection through the field helper.
 */
package com.dorvovex.newweatherapp2019;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bugsnag.android.Bugsnag;
import com.dorvovex.newweatherapp2019.activities.MainActivity;
import com.dorvovex.newweatherapp2019.activities.MyApplication;
import com.dorvovex.newweatherapp2019.activities.SettingsActivity;
import com.dorvovex.newweatherapp2019.b.AdUnitProvider;
import com.dorvovex.newweatherapp2019.utilities.SettingsStore;
import com.flurry.android.FlurryAgent;
import com.kochava.base.Tracker;
import com.onesignal.OneSignal;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import tech.cytetec.ad_facade.AdConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 25, 26 and 28: custom banner, homepage popup, ad debug config, analytics start-up. */
@RunWith(RobolectricTestRunner.class)
public class RemoteFeaturesTest {

    @After
    public void defaultsAgain() throws Exception {
        // Runs after every test: AdsTest.remote with no pairs, then the file property cleared, so
        // a later test starts without this test's remote values.
        AdsTest.remote();
        System.clearProperty("remoteconfig.file");
    }

    /**
     * Reads a declared field from exactly cls, private or not; a null owner reads a static field,
     * and an inherited field is not found by getDeclaredField.
     */
    private static Object field(Class<?> cls, Object owner, String name) throws Exception {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    public void customBannerLoadsThroughGlideAndOpensItsLink() throws Exception {
        File png = File.createTempFile("banner", ".png");
        png.deleteOnExit();
        // A blank 32 by 8 RGB PNG is written so the banner has a real file that can be decoded.
        ImageIO.write(new BufferedImage(32, 8, BufferedImage.TYPE_INT_RGB), "png", png);
        // A local path serves as the image URI; the package URI is what a click on the image
        // should open.
        AdsTest.remote("CUSTOM_BANNER_SHOW", "true", "CUSTOM_BANNER_IMAGE_URI", png.getPath(),
                "CUSTOM_BANNER_PACKAGE_URI", "market://details?id=example.app");
        Activity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        View layout = settings.findViewById(R.id.customBannerLayout);
        ImageView image = settings.findViewById(R.id.customBannerImage);
        // The image loads asynchronously, so the test waits for the drawable instead of checking
        // right after setup.
        assertTrue(Phone.idleUntil(() -> image.getDrawable() != null));
        assertEquals(View.VISIBLE, layout.getVisibility());
        image.performClick();
        Intent link = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("market://details?id=example.app", link.getDataString());

        // The same settings with a path that does not exist: once the load fails, the layout must
        // end up GONE.
        AdsTest.remote("CUSTOM_BANNER_SHOW", "true", "CUSTOM_BANNER_IMAGE_URI", png.getPath() + ".gone");
        View missing = Robolectric.buildActivity(SettingsActivity.class).setup().get()
                .findViewById(R.id.customBannerLayout);
        assertTrue(Phone.idleUntil(() -> missing.getVisibility() == View.GONE));
    }

    /**
     * getShownDialogs lists every dialog shown so far; only the AlertDialogs are kept.
     */
    private static List<AlertDialog> popups() {
        List<AlertDialog> popups = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog) popups.add((AlertDialog) dialog);
        }
        return popups;
    }

    @Test
    public void homepagePopupOncePerProcessYesOpensItsUrl() throws Exception {
        // sIsFirstRun is static and lasts the whole process, so it is forced back to true before
        // the popup is expected.
        Field firstRun = MainActivity.class.getDeclaredField("sIsFirstRun");
        firstRun.setAccessible(true);
        firstRun.set(null, true);
        Phone.startWeatherStandIn();
        // The main screen needs a saved city to load; this is the same id that the other tests
        // call LONDON.
        SettingsStore.setCityId(RuntimeEnvironment.getApplication(), 2643743);
        AdsTest.remote("HOMEPAGE_POPUP_SHOW", "true", "HOMEPAGE_POPUP_TITLE", "New app",
                "HOMEPAGE_POPUP_BODY", "Try our new app", "HOMEPAGE_POPUP_YES_TEXT", "Get it",
                "HOMEPAGE_POPUP_NO_TEXT", "Later", "HOMEPAGE_POPUP_URL", "https://app.example/new");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlertDialog popup = popups().get(0);
        assertTrue(popup.isShowing());
        // Title and message are read from the dialog's own views, so the check covers what is
        // shown.
        assertEquals("New app", ((TextView) popup.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals("Try our new app", ((TextView) popup.findViewById(android.R.id.message)).getText().toString());
        assertEquals("Later", popup.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        assertEquals("Get it", popup.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        popup.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling lets the click's handling run before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent link = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://app.example/new", link.getDataString());

        // A second MainActivity in the same process shows no second popup: the list still holds
        // one.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(1, popups().size());
    }

    @Test
    public void debugConfigBuildsTheNamedClassElseRemoteOrDummy() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The boolean decides whether the named class is used; true with AdUnitProvider yields
        // that provider, and the settings screen then places an AdView in its bottom container.
        AdConfig.setDebugConfig(app, AdUnitProvider.class, true);
        assertTrue(AdConfig.getConfig(app) instanceof AdUnitProvider);
        Activity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Idling lets the banner be added to the container before it is inspected.
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup bottom = settings.findViewById(R.id.bottomBannerContainer);
        assertTrue(bottom.getChildAt(0) instanceof com.google.android.gms.ads.AdView);

        // With false the named class is ignored and RemoteAdConfig comes back; naming AdConfig
        // itself with true gives DummyConfig.
        AdConfig.setDebugConfig(app, AdUnitProvider.class, false);
        assertEquals("RemoteAdConfig", AdConfig.getConfig(app).getClass().getSimpleName());
        AdConfig.setDebugConfig(app, AdConfig.class, true);
        assertEquals("DummyConfig", AdConfig.getConfig(app).getClass().getSimpleName());
    }

    @Test
    public void startUpConfiguresAnalyticsAndTheAppStarts() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric creates the application class from the manifest, so MyApplication's set-up
        // has already run when this test starts.
        assertTrue(app instanceof MyApplication);
        assertSame(app, MyApplication.getAppContext());
        // Each check reads a value set during start-up back out of the field where the SDK keeps
        // it.
        assertEquals("YOUR_FLURRY_API_KEY", field(FlurryAgent.class, null, "apiKey"));
        Object oneSignal = field(OneSignal.class, null, "initBuilder");
        assertEquals(OneSignal.OSInFocusDisplayOption.Notification,
                field(OneSignal.Builder.class, oneSignal, "displayOption"));
        Object kochava = field(Tracker.class, null, "configuration");
        assertEquals("YOUR_KOCHAVA_APP_GUID", field(Tracker.Configuration.class, kochava, "appGuid"));
        assertSame(app, field(Bugsnag.class, null, "appContext"));
        // Without a debug config, getConfig is expected to return the remote config.
        assertEquals("RemoteAdConfig", AdConfig.getConfig(app).getClass().getSimpleName());
    }
}
