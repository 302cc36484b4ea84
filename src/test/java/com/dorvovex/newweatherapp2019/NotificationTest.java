/*
 * Drives the drawer's notification switch end to end under Robolectric. With a city saved, opening
 * MainActivity leaves the switch on and queues a start of NotificationService, whose weather fetch
 * runs on the one background executor that Phone.holdBackground can block. The test checks the
 * ongoing notification's small and big views against the same weather fetched directly, and taps
 * its refresh area three times to see the refresh icon alternate. It then turns the switch off
 * while a refresh is held back and expects no notification, a stopped service and a stored off
 * setting that a fresh MainActivity respects. Server URLs, SettingsStore and
 * WeatherUtils.unitSystem are set before the activity is built so that its setup sees them.
 */
package com.dorvovex.newweatherapp2019;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.dorvovex.newweatherapp2019.activities.MainActivity;
import com.dorvovex.newweatherapp2019.models.weather.Weather;
import com.dorvovex.newweatherapp2019.tasks.NotificationService;
import com.dorvovex.newweatherapp2019.tasks.WeatherTasks;
import com.dorvovex.newweatherapp2019.utilities.SettingsStore;
import com.dorvovex.newweatherapp2019.utilities.WeatherUtils;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 17: the drawer switch and the ongoing weather notification it runs. */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

    /**
     * City id handed to SettingsStore and WeatherTasks; the assertions expect it to come back from
     * the loopback server as "London, GB".
     */
    private static final int LONDON = 2643743;

    /**
     * Reads the text of a TextView in a RemoteViews tree that has been inflated; it throws if the
     * id is absent or is not a TextView.
     */
    private static String text(View views, int id) {
        return ((TextView) views.findViewById(id)).getText().toString();
    }

    /** The refresh icon is the rotated bitmap (made from no resource) or the plain drawable. */
    private static boolean rotated(View views) {
        // getCreatedFromResId gives -1 for a drawable built from a bitmap and the resource id
        // otherwise, so the two icon forms are told apart without comparing pixels.
        return shadowOf(((ImageView) views.findViewById(R.id.notUpdate)).getDrawable()).getCreatedFromResId() == -1;
    }

    private static SwitchCompat notificationSwitch(MainActivity main) {
        NavigationView nav = main.findViewById(R.id.nav_view);
        // The switch is the action view of the drawer's notification menu item, not a view in the
        // layout, so it can only be reached through the menu.
        return (SwitchCompat) nav.getMenu().findItem(R.id.nav_notification).getActionView();
    }

    @Test
    public void drawerSwitchRunsTheOngoingWeatherNotification() throws Exception {
        Phone.startWeatherStandIn();
        Application app = RuntimeEnvironment.getApplication();
        SettingsStore.setCityId(app, LONDON);
        // Fixing the unit system keeps the posted temperature comparable with getTemp of the
        // Weather fetched directly below.
        WeatherUtils.unitSystem = 0;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The switch starts checked although the test stored no notification setting, and building
        // the activity has already queued the service start whose intent is reused below.
        assertTrue(notificationSwitch(main).isChecked());
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(NotificationService.class.getName(), start.getComponent().getClassName());

        NotificationManager manager = (NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE);
        // Blocks the single background executor so the service's fetch cannot finish before the
        // null check.
        CountDownLatch busy = Phone.holdBackground();
        ServiceController<NotificationService> service =
                Robolectric.buildService(NotificationService.class, start).create().startCommand(0, 1);
        assertNull(shadowOf(manager).getNotification(2)); // the weather is fetched off the main thread
        busy.countDown();
        // Releasing the latch and draining lets the fetch complete and its notification be posted
        // on the main looper.
        Phone.idleBackground();
        // The same loopback data the service received, fetched directly to serve as the expected
        // values.
        Weather london = WeatherTasks.fetchWeatherById(LONDON);
        Boolean wasRotated = null;
        // Each of the three rounds checks the posted notification and then taps refresh, so the
        // icon should flip from one round to the next.
        for (int update = 0; update < 3; update++) {
            Notification posted = shadowOf(manager).getNotification(2);
            assertTrue((posted.flags & Notification.FLAG_ONGOING_EVENT) != 0);
            // RemoteViews.apply inflates the layout in the app context and gives real views to
            // inspect.
            View small = posted.contentView.apply(app, null);
            View big = posted.bigContentView.apply(app, null);
            for (View views : new View[]{small, big}) {
                assertEquals("London, GB", text(views, R.id.notCityName));
                // The cast truncates rather than rounds: a getTemp of 11.8 is expected as "11°".
                assertEquals((int) london.getTemp() + "°", text(views, R.id.notTemp));
                assertEquals(london.getWeatherDesc(), text(views, R.id.notWeatherDesc));
                // Only the HH:mm shape is checked, because the value is the clock time when the
                // notification was built.
                assertTrue(text(views, R.id.notHour).matches("\\d\\d:\\d\\d"));
                assertEquals(WeatherUtils.getBlackWeatherIconRes(london.getWeatherId()),
                        shadowOf(((ImageView) views.findViewById(R.id.notWeatherImage)).getDrawable()).getCreatedFromResId());
            }
            // Each rebuild turns the refresh icon, the same in both views.
            assertEquals(rotated(small), rotated(big));
            // The first round only records the state; every later round demands the opposite of
            // the previous one.
            if (wasRotated != null) assertEquals(!wasRotated, rotated(small));
            wasRotated = rotated(small);
            // The tap goes through the refresh area's click handling; draining the background
            // afterwards lets the rebuilt notification be posted before the next round reads it.
            small.findViewById(R.id.notUpdateLayout).performClick();
            Phone.idleBackground();
        }

        // Switched off while a refresh is under way: no notification is left.
        busy = Phone.holdBackground();
        // The tap is made while the executor is held, so the refresh is still waiting when the
        // switch goes off.
        shadowOf(manager).getNotification(2).contentView.apply(app, null).findViewById(R.id.notUpdateLayout).performClick();
        // Idling lets the tap's handling run before the switch is flipped.
        shadowOf(Looper.getMainLooper()).idle();
        notificationSwitch(main).performClick();
        assertEquals(NotificationService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // The service is destroyed before the held refresh is released, so the null check below
        // covers a fetch that completes after teardown.
        service.destroy();
        busy.countDown();
        Phone.idleBackground();
        assertNull(shadowOf(manager).getNotification(2));
        assertFalse(SettingsStore.isNotificationEnabled(app));

        // A new MainActivity reads the stored off setting: the switch is unchecked and no service
        // start is queued.
        MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertFalse(notificationSwitch(next).isChecked());
        assertNull(shadowOf(app).getNextStartedService());
    }
}
