package com.dorvovex.newweatherapp2019.adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.dorvovex.newweatherapp2019.R;

/**
 * RecyclerView holder for a native ad row: the constructor finds the UnifiedNativeAdView and
 * registers each asset subview with it, so the ad view knows which child shows the headline, body,
 * icon and other parts. The ad content itself is filled in elsewhere through getAdView.
 */
public class NativeAdViewHolder extends RecyclerView.ViewHolder {

    private final UnifiedNativeAdView adView;

    public UnifiedNativeAdView getAdView() {
        return adView;
    }

    public NativeAdViewHolder(View view) {
        super(view);
        adView = view.findViewById(R.id.ad_view);

        // Register the view used for each individual asset.
        adView.setMediaView((MediaView) adView.findViewById(R.id.ad_media));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));
    }
}
