// Stand-in for the Flurry Analytics SDK (com.flurry.android:analytics): FlurryAgent and its
// Builder. It keeps the API key the app starts it with and sends nothing; the session settings
// have no effect here.
package com.flurry.android;

import android.content.Context;

public final class FlurryAgent {

    /** The API key of the last build(). */
    private static String apiKey;

    private FlurryAgent() {
    }

    public static class Builder {

        public Builder withLogEnabled(boolean logEnabled) {
            return this;
        }

        public Builder withCaptureUncaughtExceptions(boolean captureExceptions) {
            return this;
        }

        public Builder withContinueSessionMillis(long sessionMillis) {
            return this;
        }

        public Builder withLogLevel(int logLevel) {
            return this;
        }

        /** Starts the agent with this key; nothing is sent anywhere. */
        public void build(Context context, String apiKey) {
            FlurryAgent.apiKey = apiKey;
        }
    }
}
