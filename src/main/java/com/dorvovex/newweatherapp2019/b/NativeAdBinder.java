/*
 * Loads a single AdMob native ad and places it in a given frame. showBanner checks the spec and
 * the contexts and then asks AdmobHelper for an ad. Only when the ad arrives does it inflate the
 * small or normal layout, register its asset views through NativeAdViewHolder, fill them with
 * populateNativeAdView and swap the result into the frame. populateNativeAdView can also be called
 * on its own with any UnifiedNativeAdView whose asset views are already registered.
 */
package com.dorvovex.newweatherapp2019.b;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dorvovex.newweatherapp2019.R;
import com.dorvovex.newweatherapp2019.adapters.NativeAdViewHolder;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import tech.cytetec.ad_facade.admob.AdmobHelper;
import tech.cytetec.ad_facade.config.AdNetwork;
import tech.cytetec.ad_facade.model.AdSpec;

/**
 * AdMob twin of FacebookBannerLoader: loads a native ad into a frame, in a small or a normal
 * layout.
 */
public class NativeAdBinder {

    /**
     * Only the inflated layout depends on the style; the binding is the same for both.
     */
    public enum AdStyle {
        SMALL,
        NORMAL
    }

    /**
     * Does nothing unless the spec is present, valid, sampled in and on the AdMob network, and
     * both context and activity are non-null. A failed load leaves the layout as it is.
     */
    public static void showBanner(final FrameLayout layout, Context context, Activity activity, AdSpec spec, final AdStyle style) {
        // All checks run before any network call, so an invalid, unsampled or non-AdMob spec, or a
        // null context or activity, never starts a load.
        if (spec != null && spec.isValid() && spec.shouldSample() && spec.getNetwork() == AdNetwork.ADMOB
                && context != null && activity != null) {
            AdmobHelper.loadNativeAd(context, spec.getAdUnitId(), nativeAd -> {
                // Only SMALL picks the small layout; NORMAL and a null style both fall through to
                // the normal layout.
                int layoutId = style == AdStyle.SMALL ? R.layout.small_admob_native_ad_layout
                        : R.layout.admob_native_ad_layout;
                // Inflated with attachToRoot false, so the frame's layout params are applied while
                // the view stays detached until addView below.
                View view = LayoutInflater.from(layout.getContext()).inflate(layoutId, layout, false);
                // The list rows' holder registers each asset view of the layout.
                populateNativeAdView(nativeAd, new NativeAdViewHolder(view).getAdView());
                // Replaces whatever the layout held, as the Facebook banner does.
                layout.removeAllViews();
                // The swap happens only after the view is fully filled, so the frame never shows a
                // half-bound ad.
                layout.addView(view);
            });
        }
    }

    /**
     * Fills the registered asset views from the ad. Text assets the ad lacks leave their view
     * invisible, a missing icon hides the icon view.
     */
    public static void populateNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        // Each asset view is cast to the widget type it is expected to be, so a layout that
        // registers a different widget for an asset fails with ClassCastException. Missing text
        // assets use INVISIBLE, which keeps their space so the rest of the layout does not move.
        if (nativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }

        // The call to action is cast to Button rather than TextView, so the layout must use a
        // Button for it.
        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        // Unlike the text assets, a missing icon uses GONE, which frees its space in the layout.
        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        // Price and store are usually set for app install ads, so either may be null for other
        // ads.
        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }

        // getStarRating returns a Double, so the null check must come before floatValue to avoid a
        // NullPointerException.
        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // Binds the ad to the view; this also registers its clicks and impressions.
        adView.setNativeAd(nativeAd);
    }
}
