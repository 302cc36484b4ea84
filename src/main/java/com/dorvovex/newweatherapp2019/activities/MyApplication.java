package com.dorvovex.newweatherapp2019.activities;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.bugsnag.android.h;
import com.flurry.android.FlurryAgent;
import com.kochava.base.Tracker;
import com.onesignal.aj;
import com.dorvovex.newweatherapp2019.b.AdUnitProvider;

import tech.cytetec.ad_facade.f;

public class MyApplication extends Application {

    private static MyApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();

        // The instance is stored first, so getAppContext works for anything the initializers below
        // trigger.
        instance = this;

        // Flurry
        FlurryAgent.Builder builder = new FlurryAgent.Builder().withLogEnabled(true)
                .withCaptureUncaughtExceptions(true)
                .withContinueSessionMillis(10000)
                .withLogLevel(Log.VERBOSE);

        builder.build(this, "YOUR_FLURRY_API_KEY");

        // Onesignal
        aj.b(this)
                .a(aj.l.Notification)
                .a(true)
                .a();

        // Kochava
        Tracker.configure(new Tracker.Configuration(getApplicationContext())
                        .setAppGuid("YOUR_KOCHAVA_APP_GUID")
                        .setLogLevel(3)

        );
        // Bugsnag
        h.a(this);

        f.a(this, AdUnitProvider.class, false);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs in attachBaseContext so secondary dex files are installed before onCreate loads
        // classes from them.
        MultiDex.install(this);
    }

    /**
     * Works only after onCreate has stored the instance. SearchActivity calls it from a background
     * thread to open raw resources.
     */
    public static Context getAppContext() {
        return MyApplication.instance.getApplicationContext();
    }
}
