/*
 * Reads ad specs from Firebase Remote Config using key names built from the ad kind and the
 * identifier. For a banner with identifier home the keys are banner_home_type,
 * banner_home_unit_id, banner_home_extra and banner_home_probability. A placement is disabled only
 * when its _enabled key exists and is false; without that key it stays on.
 */
package tech.cytetec.ad_facade;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import tech.cytetec.ad_facade.model.AdSpec;

public class RemoteAdConfig extends AdConfig {

    RemoteAdConfig() { }

    @Override
    protected AdSpec loadBannerSpec(String identifier) {
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();

        String prefix = "banner_" + identifier;

        Set<String> keys = remoteConfig.getKeysByPrefix(prefix);
        String enabledKey = prefix + "_enabled";
        if (keys.contains(enabledKey) && !remoteConfig.getBoolean(enabledKey)) {
            // 当有 switch 并且为false时表示不开启广告
            return null;
        }

        return loadSpec(remoteConfig, prefix);
    }

    @Override
    protected List<AdSpec> loadInterstitialSpecs(String identifier) {
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();

        String prefix = "interstitial_" + identifier;

        Set<String> keys = remoteConfig.getKeysByPrefix(prefix);
        String enabledKey = prefix + "_enabled";
        if (keys.contains(enabledKey) && !remoteConfig.getBoolean(enabledKey)) {
            // 当有 switch 并且为false时表示不开启广告
            return null;
        }

        List<AdSpec> list = new LinkedList<>();
        // Interstitial slots are numbered from 1 and read until the first slot without a type.
        // With interstitial_home_1 and _2 defined and _3 missing, the list has two specs; a gap at
        // _2 hides a defined _3.
        for (int i = 1, repeat = 1; repeat != 0; ++i) {
            AdSpec spec = loadSpec(remoteConfig, prefix + "_" + i);
            if(spec == null) {
                repeat = 0;
            } else {
                list.add(spec);
            }
        }
        // An empty result comes back as null, the same as a disabled placement.
        if (list.isEmpty()) {
            return null;
        }

        return list;
    }

    @Override
    public AdSpec loadNativeSpec(String identifier) {
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();

        String prefix = "native_" + identifier;

        Set<String> keys = remoteConfig.getKeysByPrefix(prefix);
        String enabledKey = prefix + "_enabled";
        if (keys.contains(enabledKey) && !remoteConfig.getBoolean(enabledKey)) {
            // 当有 switch 并且为false时表示不开启广告
            return null;
        }

        return loadSpec(remoteConfig, prefix);
    }

    private static AdSpec loadSpec(FirebaseRemoteConfig remoteConfig, String prefix) {
        String type = remoteConfig.getString(prefix + "_type");
        // A missing or empty type means there is no spec at this prefix, which also ends the
        // interstitial loop.
        if (type == null || type.isEmpty()) {
            return null;
        }

        AdSpec spec = new AdSpec()
                .setNetworkByName(type)
                .setAdUnitId(remoteConfig.getString(prefix + "_unit_id"))
                .setSize(remoteConfig.getString(prefix + "_extra"));

        String probabilityKey = prefix + "_probability";
        // The probability is used only when its key exists, clamped to 0..100: 150 becomes 100 and
        // -5 becomes 0. Without the key the AdSpec keeps its own sample rate.
        if (remoteConfig.getKeysByPrefix(probabilityKey).contains(probabilityKey)) {
            long probability = Math.min(
                    Math.max(remoteConfig.getLong(probabilityKey), 0),
                    100);
            spec.setSampleRate(probability);
        }

        return spec;
    }
}
