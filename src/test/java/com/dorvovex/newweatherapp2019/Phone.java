/*
 * Helpers the tests share: a loopback weather server that is started once and whose URLs are
 * published as system properties, a remote config written to a temp properties file, and ways to
 * wait. Waiting works by idling the main looper between short sleeps, because background tasks run
 * on real threads. holdBackground and idleBackground depend on AsyncTask.execute running tasks one
 * at a time, so a blocking task or a marker task lines up behind everything already queued.
 */
package com.dorvovex.newweatherapp2019;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import weatherstub.WeatherStubServer;

import static org.robolectric.Shadows.shadowOf;

/** What the tests share: the weather stand-in, remote config and waiting as a phone would. */
public final class Phone {

    /**
     * Static, so the server outlives a single test and is started only once per JVM; the
     * synchronized start guards its lazy creation.
     */
    private static WeatherStubServer server;

    private Phone() {
    }

    /** Starts the weather stand-in on loopback once and points the app's settings at it. */
    public static synchronized void startWeatherStandIn() throws IOException {
        if (server == null) {
            // Port 0 lets the system pick a free port; the URLs below carry whichever port was
            // chosen.
            server = WeatherStubServer.start(0);
        }
        // The properties are set on every call, not only on first start, so a test that cleared
        // them gets them back.
        System.setProperty("openweather.url", server.getOpenWeatherUrl());
        System.setProperty("weathermap.url", server.getWeatherMapUrl());
    }

    /** The remote config that the next fetch reads: key, value, key, value... */
    public static void remoteConfig(String... keyValues) throws IOException {
        StringBuilder lines = new StringBuilder();
        // Arguments are read two at a time: ("A","1","B","2") writes "A=1\nB=2\n", an odd count
        // throws on the last key, and no arguments writes an empty file.
        for (int i = 0; i < keyValues.length; i += 2) {
            lines.append(keyValues[i]).append('=').append(keyValues[i + 1]).append('\n');
        }
        File file = File.createTempFile("remote-config", ".properties");
        file.deleteOnExit();
        Files.write(file.toPath(), lines.toString().getBytes("UTF-8"));
        // Only the path is published here; the file is read when a fetch happens.
        System.setProperty("remoteconfig.file", file.getPath());
    }

    /** Runs the main looper, giving background work time, until the condition holds (10 s at most). */
    public static boolean idleUntil(BooleanSupplier condition) {
        // 200 rounds with 50 ms sleeps bound the wait near 10 seconds; the condition is tested
        // after each idle, so one that already holds returns on the first pass.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return true;
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // An interrupt ends the wait and reports failure.
                return false;
            }
        }
        return false;
    }

    /** Keeps the app's background tasks, which run one at a time, waiting until the latch is counted down. */
    public static CountDownLatch holdBackground() {
        CountDownLatch hold = new CountDownLatch(1);
        // Because tasks run one at a time, this blocking task keeps every later AsyncTask.execute
        // task waiting until the latch is released.
        AsyncTask.execute(() -> {
            try {
                hold.await();
            } catch (InterruptedException e) {
                // Restores the interrupt flag on the pool thread.
                Thread.currentThread().interrupt();
            }
        });
        return hold;
    }

    /** Runs the main looper until the background tasks queued so far are done, and once more after. */
    public static void idleBackground() {
        shadowOf(Looper.getMainLooper()).idle();
        AtomicBoolean done = new AtomicBoolean();
        // A marker queued after all earlier tasks; once it has run, those tasks have finished.
        AsyncTask.execute(() -> done.set(true));
        idleUntil(done::get);
        // The last idle delivers what the finished tasks posted back to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the activity starts another one and returns its intent, or null. */
    public static Intent nextStarted(Activity activity) {
        Intent[] next = new Intent[1];
        // The array slot lets the lambda keep the intent it found; null is returned when none
        // appears within the wait.
        idleUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }
}
