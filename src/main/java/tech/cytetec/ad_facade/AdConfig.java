/*
 * Chooses which ad configuration the app uses and turns its specs into ads. getConfig returns an
 * instance of a recorded debug class when debug mode is on, reading these settings from memory or
 * from the "facade" preferences; otherwise it returns a RemoteAdConfig. Subclasses supply only the
 * specs for an identifier, and createBanner and createAdBomb build the ad objects from them.
 */
package tech.cytetec.ad_facade;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import java.lang.reflect.Constructor;
import java.util.LinkedList;
import java.util.List;

import tech.cytetec.ad_facade.config.AdNetwork;
import tech.cytetec.ad_facade.model.AdSpec;
import tech.cytetec.prefs.PrefsStore;

public abstract class AdConfig {

    /**
     * Process-wide cache of the debug settings; once both are non-null, getConfig stops reading
     * preferences.
     */
    private static Boolean debugMode;
    private static Class<?> debugClass;

    public static void setDebugConfig(Context context, Class<?> cls, boolean mod) {
        debugClass = cls;
        debugMode = mod;

        // 先清空已保存的配置, 再写入
        new DebugConfigPrefs(context, true)
                .setDebugClass(cls)
                .setDebugMode(mod);
    }

    public static AdConfig getConfig(Context context) {
        // A null field means nothing was set in this process, so both are read from preferences,
        // where a missing flag reads as false.
        if (debugClass == null || debugMode == null) {
            DebugConfigPrefs prefs = new DebugConfigPrefs(context);
            debugClass = prefs.getDebugClass();
            debugMode = prefs.isDebugMode();
        }

        if (debugClass == null || !debugMode) {
            return new RemoteAdConfig();
        }

        try {
            // getConstructor finds only a public no-argument constructor. Any failure, including a
            // class that is not an AdConfig, gives a DummyConfig.
            Constructor<?> constructor = debugClass.getConstructor();
            constructor.setAccessible(true);
            return AdConfig.class.cast(constructor.newInstance());
        } catch (Exception ex) {
            Log.e("Abr/FacadeConfig",
                    "returning dummy config. failed to construct debug config: " + debugClass.getName(),
                    ex);
            return new DummyConfig();
        }
    }

    private static class DebugConfigPrefs extends PrefsStore {
        DebugConfigPrefs(Context context) {
            super(context, "facade");
        }

        DebugConfigPrefs(Context context, boolean reset) {
            super(context, "facade");

            if (reset) {
                clear();
            }
        }

        Class<?> getDebugClass() {
            Class<?> clazz = null;
            String name = getString("debug_class");

            // A stored name that no longer loads gives null, which getConfig treats as no debug
            // class.
            if (name != null) {
                try {
                    clazz = Class.forName(name);
                } catch (Exception ex) {
                    Log.e("Abr/FacadeConfigPrefs", "failed to get debug config class", ex);
                    clazz = null;
                }
            }
            return clazz;
        }

        DebugConfigPrefs setDebugClass(Class<?> cls) {
            putString("debug_class", cls == null ? null : cls.getName());
            return this;
        }

        boolean isDebugMode() {
            return getBoolean("debug_mod");
        }

        DebugConfigPrefs setDebugMode(boolean mod) {
            putBoolean("debug_mod", mod);
            return this;
        }
    }

    protected AdConfig() {
    }

    protected abstract List<AdSpec> loadInterstitialSpecs(String identifier);

    protected abstract AdSpec loadBannerSpec(String identifier);

    public abstract AdSpec loadNativeSpec(String identifier);

    public Banner createBanner(Activity activity, String identifier, ViewGroup container) {
        AdSpec spec = loadBannerSpec(identifier);
        // No spec, or a failed sampling draw, still returns a banner, because DummyBanner hides
        // and empties the container when constructed.
        if (spec == null || !spec.shouldSample()) {
            return new DummyBanner(activity, new AdSpec().setNetwork(AdNetwork.DUMMY), container);
        }

        return AdBuilder.buildBanner(activity, spec, container);
    }

    public AdBomb createAdBomb(final Activity activity, String identifier) {
        List<AdSpec> specs = loadInterstitialSpecs(identifier);
        // A disabled or empty remote list arrives as null and becomes an empty list for the
        // AdBomb.
        if (specs == null) {
            specs = new LinkedList<>();
        }

        return new AdBomb(activity, identifier, specs);

    }
}
