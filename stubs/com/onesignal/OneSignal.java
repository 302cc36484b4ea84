// Stand-in for the OneSignal push SDK 3.x (com.onesignal:OneSignal): OneSignal.startInit and its
// Builder. It keeps the in-focus display option the app passes and registers for nothing.
package com.onesignal;

import android.content.Context;

public class OneSignal {

    /** The configuration of the last init(). */
    private static Builder initBuilder;

    public enum OSInFocusDisplayOption {
        Notification
    }

    public static Builder startInit(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private OSInFocusDisplayOption displayOption;

        private Builder(Context context) {
        }

        public Builder inFocusDisplaying(OSInFocusDisplayOption displayOption) {
            this.displayOption = displayOption;
            return this;
        }

        /**
         * This setting is ignored here; in OneSignal it unsubscribes the device from push when the
         * user turns off the app's notifications.
         */
        public Builder unsubscribeWhenNotificationsAreDisabled(boolean set) {
            return this;
        }

        /** Takes this configuration as OneSignal's; nothing is sent anywhere. */
        public void init() {
            OneSignal.initBuilder = this;
        }
    }
}
