/*
 * AdConfig subclass that maps a unit id, matched ignoring case, to the ad specs behind it:
 * banners, interstitial lists and native specs. Banner and interstitial specs come from the Admob
 * and Facebook helper factories, while native specs are built here from a network and a unit id.
 */
package com.dorvovex.newweatherapp2019.b;

import java.util.Arrays;
import java.util.List;

import tech.cytetec.ad_facade.AdConfig;
import tech.cytetec.ad_facade.admob.AdmobHelper;
import tech.cytetec.ad_facade.model.AdSpec;
import tech.cytetec.ad_facade.config.AdNetwork;
import tech.cytetec.ad_facade.facebook.FacebookHelper;

public class AdUnitProvider extends AdConfig
{
    @Override
    protected AdSpec loadBannerSpec(String unitId) {
        // Only bottom gets the Admob banner config, and every other id, known or not, gets the
        // Facebook config. A null id throws NullPointerException.
        return unitId.equalsIgnoreCase("bottom") ? AdmobHelper.createBannerConfig()
                : FacebookHelper.createConfig();
    }

    @Override
    protected List<AdSpec> loadInterstitialSpecs(String unitId) {
        // Every branch, the fallback included, returns a one-element list holding an Admob
        // interstitial config, so any id yields the same result; Arrays.asList makes that list
        // fixed-size.
        if (unitId.equalsIgnoreCase("mainsec")) {
            return Arrays.asList(
                    AdmobHelper.createInterstitialConfig());
        } else if (unitId.equalsIgnoreCase("tutorial")) {
            return Arrays.asList(
                    AdmobHelper.createInterstitialConfig());
        } else if (unitId.equalsIgnoreCase("menu")) {
            return Arrays.asList(
                    AdmobHelper.createInterstitialConfig());
        } else {
            return Arrays.asList(
                    AdmobHelper.createInterstitialConfig());
        }
    }

    @Override
    public AdSpec loadNativeSpec(String unitId) {
        if (unitId.equalsIgnoreCase("tutorialnative")) {
            AdSpec config = new AdSpec();
            config.setNetwork(AdNetwork.ADMOB);
            config.setAdUnitId("YOUR_ADMOB_NATIVE_AD_UNIT_ID_1");
            return config;
        } else if (unitId.equalsIgnoreCase("searchnative")) {
            AdSpec config = new AdSpec();
            config.setNetwork(AdNetwork.ADMOB);
            config.setAdUnitId("YOUR_ADMOB_NATIVE_AD_UNIT_ID_1");
            return config;
        } else if (unitId.equalsIgnoreCase("topadmobnative")) {
            AdSpec config = new AdSpec();
            config.setNetwork(AdNetwork.ADMOB);
            config.setAdUnitId("YOUR_ADMOB_NATIVE_AD_UNIT_ID_2");
            return config;
        } else if (unitId.equalsIgnoreCase("topfbnative")) {
            AdSpec config = new AdSpec();
            config.setNetwork(AdNetwork.FACEBOOK);
            config.setAdUnitId("YOUR_FACEBOOK_PLACEMENT_ID");
            return config;
        } else {
            // Ids other than the four above return null, so callers must handle a missing spec.
            // tutorialnative and searchnative share one Admob unit id.
            return null;
        }
    }
}
