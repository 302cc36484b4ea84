// Stand-in for the Flurry Analytics SDK (com.flurry.android:analytics): FlurryAgent and its
// Builder. It keeps the configuration the app passes and sends nothing.
package com.flurry.android;

import android.content.Context;

public final class FlurryAgent {

    /** The configuration of the last build(), kept as the agent's session settings. */
    private static Context context;
    private static String apiKey;
    private static Builder config;

    private FlurryAgent() {
    }

    public static class Builder {
        private boolean logEnabled = false;
        private boolean captureUncaughtExceptions = true;
        private long continueSessionMillis = 10000;
        private int logLevel = 5;

        public Builder withLogEnabled(boolean logEnabled) {
            this.logEnabled = logEnabled;
            return this;
        }

        public Builder withCaptureUncaughtExceptions(boolean captureExceptions) {
            this.captureUncaughtExceptions = captureExceptions;
            return this;
        }

        public Builder withContinueSessionMillis(long sessionMillis) {
            this.continueSessionMillis = sessionMillis;
            return this;
        }

        public Builder withLogLevel(int logLevel) {
            this.logLevel = logLevel;
            return this;
        }

        /** Starts the agent with this configuration; nothing is sent anywhere. */
        public void build(Context context, String apiKey) {
            FlurryAgent.context = context.getApplicationContext();
            FlurryAgent.apiKey = apiKey;
            FlurryAgent.config = this;
        }
    }
}
