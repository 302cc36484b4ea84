// Stand-in for Google Mobile Ads SDK (play-services-ads 17.x) com.google.android.gms.ads.AdListener:
// ad lifecycle callbacks, each empty by default.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}
