/*
 * Wraps the AdMob interstitial for the shared InterstitialAd base. The constructor builds the ad
 * and maps its load, failure and close events to onLoaded, to onFailed with the error code as
 * text, and to onDismissed. Nothing loads until load() runs.
 */
package tech.cytetec.ad_facade.admob;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import tech.cytetec.ad_facade.InterstitialAd;
import tech.cytetec.ad_facade.model.AdSpec;

public class AdmobInterstitialAd extends InterstitialAd {
    private com.google.android.gms.ads.InterstitialAd interstitialAd;

    public AdmobInterstitialAd(Activity activity, AdSpec spec) {
        super(activity, spec);
        interstitialAd = new com.google.android.gms.ads.InterstitialAd(activity);
        interstitialAd.setAdUnitId(spec.getAdUnitId());
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                onLoaded();
            }
            @Override
            public void onAdFailedToLoad(int errorCode) {
                onFailed("" + errorCode);
            }
            @Override
            public void onAdClosed() {
                onDismissed();
            }
        });
    }

    @Override
    protected void load() {
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    @Override
    protected void showAd() {
        // If loading has not finished, nothing is shown: a warning is logged and onDismissed is
        // called, so the call ends as a dismissal rather than a failure.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            Log.w(AdmobInterstitialAd.class.getSimpleName(), "_show() called but not loaded.");
            onDismissed();
        }
    }
}
