/*
 * Wraps an Audience Network interstitial for the shared InterstitialAd base, built from the
 * inherited unitId. Dismissal, error and load events map to onDismissed, to onFailed with the
 * error message, and to onLoaded, while clicks, impressions and display are ignored. load and
 * showAd pass straight to the SDK, and onDone destroys the ad.
 */
package tech.cytetec.ad_facade.facebook;

import android.app.Activity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

import tech.cytetec.ad_facade.InterstitialAd;
import tech.cytetec.ad_facade.model.AdSpec;

public class FacebookInterstitialAd extends InterstitialAd {
    private com.facebook.ads.InterstitialAd interstitialAd;

    public FacebookInterstitialAd(Activity activity, AdSpec spec) {
        super(activity, spec);
        interstitialAd = new com.facebook.ads.InterstitialAd(activity, unitId);
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDismissed(Ad ad) {
                onDismissed();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                onFailed(adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                onLoaded();
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }
        });
    }

    @Override
    protected void load() {
        interstitialAd.loadAd();
    }

    @Override
    protected void showAd() {
        // There is no loaded check here, unlike the AdMob version; show is called directly.
        interstitialAd.show();
    }

    @Override
    public void onDone() {
        // The null check lets onDone run more than once while destroying the ad only on the first
        // call.
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }
    }

}
