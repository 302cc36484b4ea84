/*
 * Shows an Audience Network banner through the shared Banner base, always at BANNER_HEIGHT_50
 * whatever size the spec holds. Loading starts in the constructor. A load calls showView, an error
 * passes its message to onFailed, and clicks and impressions are ignored.
 */
package tech.cytetec.ad_facade.facebook;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import tech.cytetec.ad_facade.Banner;
import tech.cytetec.ad_facade.model.AdSpec;

public class FacebookBanner extends Banner {
    private AdView adView;
    public FacebookBanner(Activity activity, AdSpec spec, ViewGroup container) {
        super(activity, spec, container);
        adView = new AdView(activity, spec.getAdUnitId(), AdSize.BANNER_HEIGHT_50);
        adView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                onFailed(adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                showView();
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        adView.loadAd();
    }

    @Override
    protected View createView() {
        return adView;
    }

    @Override
    public void clear() {
        super.clear();
        // The null check means repeated clear calls destroy the view only once, and after
        // clearing, createView returns null.
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
    }
}
