/*
 * Static lookups in Firebase Remote Config by key; if FirebaseRemoteConfig.getInstance() yields
 * null, the string lookup returns null and the flag lookup returns false without querying.
 */
package com.dorvovex.newweatherapp2019.tasks;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public class RemoteConfigUtils {

    public static String getRemoteConfigValue(String key) {
        if (FirebaseRemoteConfig.getInstance() != null)
            return FirebaseRemoteConfig.getInstance().getString(key);
        return null;
    }

    public static boolean getRemoteConfigFlag(String key) {
        if (FirebaseRemoteConfig.getInstance() != null)
            return FirebaseRemoteConfig.getInstance().getBoolean(key);
        return false;
    }
}
