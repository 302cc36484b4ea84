/*
 * Runs the app end to end inside a Robolectric test. The WeatherStubServer is started and its two
 * URLs are put into system properties before any activity exists. The package's launch intent is
 * then resolved, and each activity is built with setup(), which takes it through create, start and
 * resume. After each screen the main looper is drained and polled for the next started activity,
 * so the walk follows explicit intents one by one. It stops at the first screen that starts
 * nothing or starts an intent with no component, and that last screen is drawn into a PNG.
 */
package com.dorvovex.newweatherapp2019;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import weatherstub.WeatherStubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the app the way a phone does. It starts the weather stand-in, points the app's
 * settings at it, launches the manifest's launcher activity under Robolectric, follows each activity
 * it starts, prints what each screen shows and saves a picture of the last one to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        WeatherStubServer server = WeatherStubServer.start(0);
        // Both properties are set before the first activity is built, so the app already sees them
        // during its first create and resume.
        System.setProperty("openweather.url", server.getOpenWeatherUrl());
        System.setProperty("weathermap.url", server.getWeatherMapUrl());
        Intent intent = RuntimeEnvironment.getApplication()
                .getPackageManager().getLaunchIntentForPackage("com.dorvovex.newweatherapp2019");
        Activity activity = null;
        // Each pass builds the activity the previous screen started; activity keeps the last one
        // built, which is the screen later drawn to the bitmap.
        while (intent != null) {
            // The started intent names its target only by class name, so the class is loaded by
            // name and checked to be an Activity before Robolectric can build it.
            Class<? extends Activity> next = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class);
            activity = Robolectric.buildActivity(next, intent).setup().get();
            // Cleared so that only an activity started by this screen ends the wait below.
            intent = null;
            // Waits at most 100 rounds of idle plus a 100 ms sleep, about ten seconds per screen,
            // for the screen to start another activity.
            for (int i = 0; i < 100 && intent == null; i++) {
                // Runs every task posted to the main thread, so results delivered by background
                // work can reach the activity and trigger its next start.
                shadowOf(Looper.getMainLooper()).idle();
                intent = shadowOf(activity).getNextStartedActivity();
                // The sleep gives background threads time to post their results before the next
                // idle.
                if (intent == null) Thread.sleep(100);
            }
            System.out.println("== " + next.getSimpleName());
            if (print(activity.getWindow().getDecorView(), "  ") == 0) System.out.println("  (no text or images)");
            // An intent with no component cannot be mapped to an Activity class, so it is only
            // printed and the walk ends on the current screen.
            if (intent != null && intent.getComponent() == null) {
                System.out.println("-> " + intent);
                intent = null;
            }
        }
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; the NATIVE graphics mode is what lets
        // the draw below produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // FileOutputStream fails if the target directory does not exist; try-with-resources closes
        // the file even when compress throws.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        server.stop();
    }

    /** Prints the text and images on screen under view; returns how many. */
    private static int print(View view, String indent) {
        // A hidden view, or one with no part on screen, returns 0 without visiting its children,
        // so a whole hidden subtree prints nothing.
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new android.graphics.Rect())) return 0;
        // This view counts as 1 only if it shows non-empty text or a drawable; otherwise the else
        // branch below resets it to 0.
        int count = 1;
        // Views without a positive id, such as View.NO_ID (-1), print with an empty name instead
        // of failing the resource lookup.
        String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + id + ": \"" + ((TextView) view).getText() + "\"");
        } else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            // The shadow reports the resource a drawable was loaded from; a value of 0 or less
            // means no resource, printed as set in code.
            int res = shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
            System.out.println(indent + id + ": image "
                    + (res > 0 ? view.getResources().getResourceEntryName(res) : "set in code"));
        } else {
            count = 0;
        }
        // Children are visited whether or not the group itself counted, and the same indent is
        // passed on, so the output is a flat list of every visible text and image.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                count += print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
        return count;
    }
}
