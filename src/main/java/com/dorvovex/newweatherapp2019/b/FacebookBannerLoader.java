/*
 * Loads a Facebook native banner into a FrameLayout when an AdSpec allows it. showBanner checks
 * the spec and maps the requested height onto the SDK's view type, and loadNativeBanner starts the
 * request and swaps the rendered view into the layout once the ad arrives.
 */
package com.dorvovex.newweatherapp2019.b;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeBannerAdView;

import tech.cytetec.ad_facade.model.AdSpec;
import tech.cytetec.ad_facade.config.AdNetwork;

public class FacebookBannerLoader {


    /**
     * Each value maps to the NativeBannerAdView.Type of the same name in showBanner.
     */
    public enum BannerHeight {
        HEIGHT_50,
        HEIGHT_100,
        HEIGHT_120
    }

    public static void showBanner(final FrameLayout layout, Context context, Activity activity, AdSpec config, BannerHeight height) {
        // Nothing loads unless the spec is non-null and valid, shouldSample returns true, the
        // network is FACEBOOK and both contexts are non-null; a null height matches no branch.
        if (config != null && config.isValid() && config.shouldSample() && config.getNetwork() == AdNetwork.FACEBOOK
                && context != null && activity != null) {
            if (height == BannerHeight.HEIGHT_50) {
                loadNativeBanner(config.getAdUnitId(),layout,  NativeBannerAdView.Type.HEIGHT_50);
            } else if (height == BannerHeight.HEIGHT_100) {
                loadNativeBanner(config.getAdUnitId(),layout,  NativeBannerAdView.Type.HEIGHT_100);
            } else if (height == BannerHeight.HEIGHT_120) {
                loadNativeBanner(config.getAdUnitId(),layout,  NativeBannerAdView.Type.HEIGHT_120);
            }
        }
    }

    private static void loadNativeBanner(String placementId, final FrameLayout layout, final NativeBannerAdView.Type type) {
        // The ad is built from the layout's own context, not from the context or activity checked
        // above.
        final NativeBannerAd banner = new NativeBannerAd(layout.getContext(), placementId);
        banner.setAdListener(new NativeAdListener() {


            @Override
            public void onError(Ad ad, AdError adError) {
                Log.w("Abr/Facebook", "native banner load failed: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Clearing first makes the new banner replace whatever the layout held instead of
                // stacking beside it.
                layout.removeAllViews();
                layout.addView(NativeBannerAdView.render(layout.getContext(), banner, type));
            }

            @Override
            public void onAdClicked(Ad ad) { }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onMediaDownloaded(Ad ad) {

            }
        });

        // Request an ad
        banner.loadAd();
    }
}
