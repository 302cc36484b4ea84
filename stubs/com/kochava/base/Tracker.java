// Stand-in for the Kochava tracker SDK 3.x (com.kochava.base:tracker): Tracker.configure and
// Tracker.Configuration. It keeps the configuration's app GUID and tracks nothing.
package com.kochava.base;

import android.content.Context;

public final class Tracker {

    /** The configuration of the last configure(). */
    private static Configuration configuration;

    private Tracker() {
    }

    /** Takes this configuration as the tracker's; nothing is sent anywhere. */
    public static void configure(Configuration configuration) {
        Tracker.configuration = configuration;
    }

    public static final class Configuration {
        private String appGuid;

        public Configuration(Context context) {
        }

        public Configuration setAppGuid(String appGuid) {
            this.appGuid = appGuid;
            return this;
        }

        public Configuration setLogLevel(int logLevel) {
            return this;
        }
    }
}
