// Stand-in for Facebook Audience Network 5.x com.facebook.ads.InterstitialAdListener: AdListener
// plus the interstitial's displayed and dismissed callbacks.
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
