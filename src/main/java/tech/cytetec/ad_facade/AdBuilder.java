/*
 * Creates network-specific banner and interstitial objects by reflection. findAdClass maps a
 * network and a base type to a class name, and the build methods call that class's public
 * constructor with a fixed argument list. Banner failures are logged and yield null. Interstitial
 * failures are thrown as AdException, which AdBomb.load catches so it can skip that spec.
 */
package tech.cytetec.ad_facade;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.lang.reflect.Constructor;
import java.util.Locale;

import tech.cytetec.ad_facade.config.AdNetwork;
import tech.cytetec.ad_facade.model.AdSpec;

public class AdBuilder {

    /**
     * Example: base type tech.cytetec.ad_facade.Banner and a network whose name() is FOO and
     * toString() is Foo give tech.cytetec.ad_facade.foo.FooBanner.
     */
    private static Class<?> findAdClass(final AdNetwork network, final Class<?> baseType) throws ClassNotFoundException {
        String baseName = baseType.getName();
        // parentType keeps the trailing dot, or is empty for a class in the default package, so
        // the network's lower-cased name becomes a subpackage beside the base type.
        String parentType = baseName.lastIndexOf('.') < 0 ? "" : baseName.substring(0, baseName.lastIndexOf('.') + 1);

        String packageName = parentType + network.name().toLowerCase(Locale.ENGLISH) + ".";

        String category = network.toString() + baseType.getSimpleName();

        return Class.forName(packageName + category);
    }

    static Banner buildBanner(final Activity activity, final AdSpec spec, final ViewGroup container) {
        final AdNetwork type = spec.getNetwork();
        Banner banner = null;

        try {
            Class<?> clazz = findAdClass(type, Banner.class);
            // The class must declare a public constructor taking exactly (Activity, AdSpec,
            // ViewGroup), since getConstructor finds no other.
            Constructor<?> constructor = clazz.getConstructor(Activity.class, AdSpec.class, ViewGroup.class);
            constructor.setAccessible(true);
            banner = Banner.class.cast(constructor.newInstance(activity, spec, container));

        } catch (ClassNotFoundException e) {
            Log.e("Abr/AdBuilder", "follow naming conventions, type: " + type.toString(), e);

        } catch (NoSuchMethodException e) {
            Log.e("Abr/AdBuilder", "follow constructor conventions, type: " + type.toString(), e);

        } catch (Exception e) {
            // Catches the rest, such as an exception thrown inside the constructor or a class that
            // is not a Banner; banner then stays null.
            Log.e("Abr/AdBuilder", "could not construct banner, type: " + type.toString(), e);
        }

        // Layout params are set only for a FrameLayout container and a built banner whose
        // shouldShow() is true, and createView() is called here for that.
        if (container instanceof FrameLayout) {
            // 只有 FrameLayout 容器才设置布局参数
            if (banner != null && banner.shouldShow()) {
                View view = banner.createView();
                applyLayout(activity, view);
            }
        }

        return banner;
    }

    private static void applyLayout(final Context context, final View view) {
        if (view != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // 1 dp in pixels for the top and bottom margins, truncated: density 2.0 gives 2 px and
            // density 0.75 gives 0.
            int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, context.getResources().getDisplayMetrics());

            params.setMargins(0, px, 0, px);
            params.gravity = Gravity.CENTER;
            view.setLayoutParams(params);
        }
    }

    static InterstitialAd buildInterstitial(final Activity activity, final AdSpec spec) throws AdException {
        final AdNetwork type = spec.getNetwork();

        try {
            Class<?> clazz = findAdClass(type, InterstitialAd.class);
            // Needs a public (Activity, AdSpec) constructor.
            Constructor<?> constructor = clazz.getConstructor(Activity.class, AdSpec.class);
            constructor.setAccessible(true);
            return InterstitialAd.class.cast(constructor.newInstance(activity, spec));

        } catch (ClassNotFoundException e) {
            throw new AdException(type.toString(), "follow naming conventions", e);

        } catch (NoSuchMethodException e) {
            throw new AdException(type.toString(), "follow constructor conventions", e);

        } catch (Exception e) {
            throw new AdException(type.toString(), "could not construct interstitial", e);
        }
    }
}
