// Stand-in for Google Mobile Ads SDK (play-services-ads 17.x) com.google.android.gms.ads.formats.UnifiedNativeAd:
// a loaded native ad's assets (null when the ad has none) and the listener AdLoader hands it to.
package com.google.android.gms.ads.formats;

public abstract class UnifiedNativeAd {

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd);
    }

    public abstract String getHeadline();

    public abstract String getBody();

    public abstract String getCallToAction();

    public abstract NativeAd.Image getIcon();

    public abstract String getPrice();

    public abstract String getStore();

    public abstract Double getStarRating();

    public abstract String getAdvertiser();
}
