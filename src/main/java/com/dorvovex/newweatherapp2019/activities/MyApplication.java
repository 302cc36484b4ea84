/*
 * Sets up app-wide services once per process: Flurry analytics with uncaught-exception capture,
 * OneSignal push notifications, Kochava tracking, Bugsnag error reporting and the ad
 * configuration. It also keeps a static reference to itself so code without a Context can reach
 * the application context.
 */
package com.dorvovex.newweatherapp2019.activities;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.bugsnag.android.Bugsnag;
import com.flurry.android.FlurryAgent;
import com.kochava.base.Tracker;
import com.onesignal.OneSignal;
import com.dorvovex.newweatherapp2019.b.AdUnitProvider;

import tech.cytetec.ad_facade.AdConfig;

public class MyApplication extends Application {

    private static MyApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();

        // Stored first so getAppContext works for anything running after this point; before
        // onCreate the field is null.
        instance = this;

        // Flurry
        FlurryAgent.Builder builder = new FlurryAgent.Builder().withLogEnabled(true)
                .withCaptureUncaughtExceptions(true)
                .withContinueSessionMillis(10000)
                .withLogLevel(Log.VERBOSE);

        builder.build(this, "YOUR_FLURRY_API_KEY");

        // Onesignal
        OneSignal.startInit(this)
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .unsubscribeWhenNotificationsAreDisabled(true)
                .init();

        // Kochava
        Tracker.configure(new Tracker.Configuration(getApplicationContext())
                        .setAppGuid("YOUR_KOCHAVA_APP_GUID")
                        .setLogLevel(3)

        );
        // Bugsnag
        Bugsnag.init(this);

        AdConfig.setDebugConfig(this, AdUnitProvider.class, false);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // attachBaseContext runs before onCreate, so MultiDex is in place before the
        // initializations there.
        MultiDex.install(this);
    }

    public static Context getAppContext() {
        return MyApplication.instance.getApplicationContext();
    }
}
