// Stand-in for Facebook Audience Network 5.x com.facebook.ads.NativeBannerAd: a load with a
// non-empty placement id fills with an ad whose text comes from the placement id, an empty or
// null one fails with NO_FILL. Callbacks are posted on the main looper.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class NativeBannerAd implements Ad {
    private final String placementId;
    private NativeAdListener adListener;
    private boolean loaded;

    public NativeBannerAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(NativeAdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        final boolean fill = placementId != null && !placementId.isEmpty();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = fill;
                if (adListener == null) {
                    return;
                }
                if (fill) {
                    adListener.onMediaDownloaded(NativeBannerAd.this);
                    adListener.onAdLoaded(NativeBannerAd.this);
                } else {
                    adListener.onError(NativeBannerAd.this, AdError.NO_FILL);
                }
            }
        });
    }

    /** The text NativeBannerAdView.render shows; empty until the ad has loaded. */
    String headline() {
        // headline is package-private and not in the real API, where an ad's text comes from
        // getAdHeadline.
        return loaded ? "Sponsored: " + placementId : "";
    }
}
