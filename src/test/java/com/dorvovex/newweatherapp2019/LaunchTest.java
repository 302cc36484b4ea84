package com.dorvovex.newweatherapp2019;

import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.dorvovex.newweatherapp2019.activities.SplashActivity;
import com.dorvovex.newweatherapp2019.activities.TutorialActivity;
import com.dorvovex.newweatherapp2019.tasks.RemoteConfigUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 1: the launcher activity sets up remote config, queues the city list and moves on. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /** Idles the main looper, giving background work time, until the activity starts another. */
    static Intent nextStarted(android.app.Activity activity) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) return next;
            Thread.sleep(50);
        }
        return null;
    }

    @Test
    public void splashSetsUpAndOpensTutorialFromSplash() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        Intent next = nextStarted(splash);
        assertNotNull(next);
        assertEquals(TutorialActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("preScreen", 0));
        assertTrue(splash.isFinishing());
        assertFalse(RemoteConfigUtils.getRemoteConfigFlag("CUSTOM_BANNER_SHOW"));
        JobScheduler jobs = (JobScheduler) splash.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        assertEquals(1013, jobs.getAllPendingJobs().get(0).getId());
    }
}
