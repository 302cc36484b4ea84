/*
 * load and showAd are empty, so an ad of this network stays unloaded and nothing is shown; the
 * constructor only passes activity and spec to InterstitialAd.
 */
package tech.cytetec.ad_facade.custom;

import android.app.Activity;

import tech.cytetec.ad_facade.InterstitialAd;
import tech.cytetec.ad_facade.model.AdSpec;

/** For AdFacadeTest: the CUSTOM network's interstitial, found by AdBuilder's naming; it never answers a load. */
public class CustomInterstitialAd extends InterstitialAd {

    public CustomInterstitialAd(Activity activity, AdSpec spec) {
        super(activity, spec);
    }

    @Override
    protected void load() {
    }

    @Override
    protected void showAd() {
    }
}
