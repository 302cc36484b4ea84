// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config):
// FirebaseRemoteConfigSettings, the settings a FirebaseRemoteConfig is given. The stand-in's fetch
// has no cache or throttle for them to change, so none is kept.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigSettings {

    private FirebaseRemoteConfigSettings() {
    }

    public static class Builder {
        public Builder setDeveloperModeEnabled(boolean enabled) {
            return this;
        }

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings();
        }
    }
}
