// Stand-in for the Bugsnag Android SDK (com.bugsnag:bugsnag-android): Bugsnag.init. It keeps the
// context it is started with and reports nothing. (The real init returns its Client, which the
// app does not use.)
package com.bugsnag.android;

import android.content.Context;

public final class Bugsnag {

    /** The application context of the last init(). */
    private static Context appContext;

    private Bugsnag() {
    }

    /**
     * Installs no crash handler, unlike Bugsnag's real init.
     */
    public static void init(Context androidContext) {
        appContext = androidContext.getApplicationContext();
    }
}
