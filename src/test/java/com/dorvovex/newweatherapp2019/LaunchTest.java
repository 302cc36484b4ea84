/*
 * Starts SplashActivity once with Paris saved and checks its effects: the next screen started, a
 * remote config flag default, a pending job, and the current weather cached in WeatherTasks. The
 * private static fields of JobIntentService and WeatherTasks are reached by reflection.
 */
package com.dorvovex.newweatherapp2019;

import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

import com.dorvovex.newweatherapp2019.activities.SplashActivity;
import com.dorvovex.newweatherapp2019.activities.TutorialActivity;
import com.dorvovex.newweatherapp2019.models.weather.Weather;
import com.dorvovex.newweatherapp2019.tasks.RemoteConfigUtils;
import com.dorvovex.newweatherapp2019.tasks.WeatherTasks;
import com.dorvovex.newweatherapp2019.utilities.SettingsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * Job 1: the launcher activity sets up remote config, queues the city list, prefetches the saved
 * city and moves on.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void splashSetsUpAndOpensTutorialFromSplash() throws Exception {
        Phone.startWeatherStandIn();
        SettingsStore.setCityId(RuntimeEnvironment.getApplication(), 2988507);
        // JobIntentService keeps the enqueuer of an earlier test's splash, with that JobScheduler.
        Field enqueuers = JobIntentService.class.getDeclaredField("sClassWorkEnqueuer");
        // Clearing the map forces a new enqueuer for this test's JobScheduler, so the pending job
        // checked below shows up in it.
        enqueuers.setAccessible(true);
        ((Map<?, ?>) enqueuers.get(null)).clear();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        Intent next = Phone.nextStarted(splash);
        assertNotNull(next);
        assertEquals(TutorialActivity.class.getName(), next.getComponent().getClassName());
        // The default of 0 makes a missing preScreen extra fail the check.
        assertEquals(1, next.getIntExtra("preScreen", 0));
        assertTrue(splash.isFinishing());
        assertFalse(RemoteConfigUtils.getRemoteConfigFlag("CUSTOM_BANNER_SHOW"));
        JobScheduler jobs = (JobScheduler) splash.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // The first pending job must carry id 1013.
        assertEquals(1013, jobs.getAllPendingJobs().get(0).getId());

        Field cache = WeatherTasks.class.getDeclaredField("cachedWeather");
        cache.setAccessible(true);
        // Reads the static cache directly, with no activity involved.
        Weather prefetched = (Weather) cache.get(null);
        assertEquals("Paris", prefetched.getCityName());
        // The same instance, so MainActivity's first load is served from the cache and not fetched
        // again.
        assertSame(prefetched, WeatherTasks.getWeatherById(2988507)); // MainActivity's first load
    }
}
