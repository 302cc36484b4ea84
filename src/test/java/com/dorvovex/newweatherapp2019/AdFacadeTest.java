/*
 * Robolectric tests that pin down the ad facade's rules. They cover how AdConfig turns remote keys
 * into AdSpecs and AdBombs, and how AdSpec parses networks, judges validity and samples. They also
 * cover how AdBomb sequences load, fire, repeat and timeout on the main looper. Each test sets
 * remote values through AdsTest.remote, and the After method restores defaults so config does not
 * leak from one test into the next.
 */
package com.dorvovex.newweatherapp2019;

import android.app.Activity;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import tech.cytetec.ad_facade.AdBomb;
import tech.cytetec.ad_facade.AdConfig;
import tech.cytetec.ad_facade.config.AdNetwork;
import tech.cytetec.ad_facade.model.AdSpec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The rules the ad jobs rest on: remote keys, AdSpec, AdBomb. */
@RunWith(RobolectricTestRunner.class)
public class AdFacadeTest {

    @After
    public void defaultsAgain() throws Exception {
        AdsTest.remote();
        System.clearProperty("remoteconfig.file");
    }

    /**
     * Runs everything queued on the main looper; AdBomb callbacks posted there happen only after
     * this call.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void remoteKeysEnabledSwitchAndProbabilityClamp() throws Exception {
        // Keys follow kind_placement_field, and numbered interstitial keys give one spec per
        // index.
        AdsTest.remote("native_searchnative_type", " Facebook ", "native_searchnative_unit_id", "s",
                "native_searchnative_extra", "large", "native_searchnative_probability", "150",
                "native_tutorialnative_type", "admob", "native_tutorialnative_probability", "-5",
                "native_topadmobnative_type", "admob", "native_topadmobnative_unit_id", "t",
                "native_topadmobnative_enabled", "false",
                "interstitial_menu_1_type", "admob", "interstitial_menu_1_unit_id", "m1",
                "interstitial_menu_2_type", "facebook", "interstitial_menu_2_unit_id", "m2",
                "interstitial_menu_2_probability", "30", "interstitial_menu_4_type", "admob",
                "interstitial_tutorial_1_type", "admob", "interstitial_tutorial_1_unit_id", "t1",
                "interstitial_tutorial_enabled", "no");
        AdConfig config = AdConfig.getConfig(RuntimeEnvironment.getApplication());
        AdSpec search = config.loadNativeSpec("searchnative");
        // The type " Facebook " is trimmed and case-folded to FACEBOOK.
        assertEquals(AdNetwork.FACEBOOK, search.getNetwork());
        assertEquals("s", search.getAdUnitId());
        assertEquals("large", search.getSize());
        // Probability 150 is clamped to 100 here, and -5 to 0 on the next line.
        assertEquals(100, search.getSampleRate());
        assertEquals(0, config.loadNativeSpec("tutorialnative").getSampleRate());
        // enabled "false" drops the native spec entirely, and a placement with no keys at all
        // (topfbnative) also yields null.
        assertNull(config.loadNativeSpec("topadmobnative"));
        assertNull(config.loadNativeSpec("topfbnative"));

        Activity activity = Robolectric.buildActivity(Activity.class).get();
        // Only indices 1 and 2 appear; menu_4, which has a type but no unit id, adds no spec. Each
        // spec prints as (network,unitId,rate).
        assertEquals("AdBomb[identifier=menu, specs=[(ADMOB,m1,100)(FACEBOOK,m2,30)]]",
                config.createAdBomb(activity, "menu").toString());
        // interstitial_tutorial_enabled "no" leaves the tutorial bomb with no specs, even though
        // index 1 is complete.
        assertEquals("AdBomb[identifier=tutorial, specs=[]]",
                config.createAdBomb(activity, "tutorial").toString());
    }

    @Test
    public void adSpecNetworkParsingValidityAndSampling() {
        AdSpec spec = new AdSpec().setNetworkByName(" admob ");
        assertEquals(AdNetwork.ADMOB, spec.getNetwork());
        // Each rejected name, including null and empty, leaves the earlier ADMOB in place.
        for (String bad : new String[] {"Foo", "", null}) {
            try {
                spec.setNetworkByName(bad);
                fail(bad);
            } catch (IllegalArgumentException expected) {
                assertEquals(AdNetwork.ADMOB, spec.getNetwork());
            }
        }
        assertEquals(AdNetwork.APPLOVIN, new AdSpec().setNetworkByName("AppLovin").getNetwork());

        // A unit id without a network is invalid, and so is a network without a unit id, except
        // APPLOVIN.
        assertFalse(new AdSpec().setAdUnitId("u").isValid());
        assertFalse(spec.isValid());
        assertTrue(spec.setAdUnitId("u").isValid());
        assertTrue(new AdSpec().setNetwork(AdNetwork.APPLOVIN).isValid());

        int sampled = 0;
        // Rates 100 and 0 give the same answer every time. At 50 the expected count is 500 of 1000
        // with a standard deviation near 16, so falling outside 350..650 is far beyond normal
        // chance.
        for (int i = 0; i < 1000; i++) {
            assertTrue(spec.setSampleRate(100).shouldSample());
            assertFalse(spec.setSampleRate(0).shouldSample());
            if (spec.setSampleRate(50).shouldSample()) sampled++;
        }
        assertTrue(String.valueOf(sampled), sampled > 350 && sampled < 650);
    }

    @Test
    public void adBombWithoutAdsIsReadyAndCompletesOnFire() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        int[] calls = new int[2];
        AdBomb bomb = new AdBomb(activity, "none", Collections.emptyList())
                .setOnLoaded(() -> calls[0]++).setOnComplete(() -> calls[1]++).load();
        // An empty bomb is not ready straight after load; readiness only arrives through the
        // looper.
        assertFalse(bomb.isReady());
        idle();
        assertTrue(bomb.isReady());
        bomb.fire();
        // [1, 1] means onLoaded ran once during the idle and onComplete ran once on fire;
        // afterwards the bomb is no longer ready.
        assertEquals("[1, 1]", Arrays.toString(calls));
        assertFalse(bomb.isReady());
    }

    @Test
    public void adBombFiredEarlyShowsOnLoadAndRepeatReloads() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        int[] completed = new int[1];
        // fire comes before any ad has loaded, so the bomb shows once loading finishes, and the
        // log proves the Admob spec showed.
        AdBomb bomb = new AdBomb(activity, "rep", Arrays.asList(
                new AdSpec().setNetwork(AdNetwork.ADMOB).setAdUnitId("a"),
                new AdSpec().setNetwork(AdNetwork.FACEBOOK).setAdUnitId(""),
                new AdSpec().setNetwork(AdNetwork.OGURY).setAdUnitId("o")))
                .setOnComplete(() -> completed[0]++).setRepeat().load().fire();
        idle();
        assertEquals(1, completed[0]);
        assertTrue(ShadowLog.getLogsForTag("Abr/FacadeInterstitial").stream()
                .anyMatch(l -> l.msg.equals("rep-Admob show")));
        // setRepeat reloads after completion, so the bomb is ready again and a second fire
        // completes a second time.
        assertTrue(bomb.isReady());
        bomb.fire();
        idle();
        assertEquals(2, completed[0]);
    }

    @Test
    public void adBombTimeoutInSecondsSkipsAdsStillLoading() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        int[] completed = new int[1];
        new AdBomb(activity, "slow", Arrays.asList(
                new AdSpec().setNetwork(AdNetwork.ADMOB).setAdUnitId("a"),
                new AdSpec().setNetwork(AdNetwork.CUSTOM).setAdUnitId("never")))
                .setTimeout(2).setOnComplete(() -> completed[0]++).load().fire();
        // Timeout 2 means 2000 ms: at 1999 ms nothing has completed, and one more millisecond
        // completes the flow.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1999));
        assertEquals(0, completed[0]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(1, completed[0]);
        // The CUSTOM spec never loads, so the timeout cancels it. Log lines read
        // "<identifier>-<Network> <action>".
        assertTrue(ShadowLog.getLogsForTag("Abr/FacadeInterstitial").stream()
                .anyMatch(l -> l.msg.equals("slow-Custom cancel")));
    }
}
