/*
 * Shows an AdMob banner through the shared Banner base. The constructor picks an ad size from the
 * spec, builds the AdView, attaches a listener and starts loading at once. A successful load calls
 * the inherited showView, and a failed one passes the numeric error code as text to onFailed.
 * createView hands back the same AdView, and clear releases it.
 */
package tech.cytetec.ad_facade.admob;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.Locale;

import tech.cytetec.ad_facade.Banner;
import tech.cytetec.ad_facade.model.AdSpec;

public class AdmobBanner extends Banner {
    private AdView adView;

    public AdmobBanner(Activity activity, AdSpec spec, ViewGroup container) {
        super(activity, spec, container);
        // A missing or unrecognised size keeps SMART_BANNER. For example, "Large" lowercases to
        // "large" and selects LARGE_BANNER, while "huge" matches no case and stays SMART_BANNER.
        AdSize adSize = AdSize.SMART_BANNER;
        if (spec.getSize() != null) {
            // Locale.US makes the lowercasing come out the same whatever the device locale.
            switch (spec.getSize().toLowerCase(Locale.US)) {
                case "small":
                    adSize = AdSize.BANNER;
                    break;
                case "large":
                    adSize = AdSize.LARGE_BANNER;
                    break;
                case "medium_rectangle":
                    adSize = AdSize.MEDIUM_RECTANGLE;
                    break;
                case "smart":
                    adSize = AdSize.SMART_BANNER;
                    break;
            }
        }
        adView = new AdView(activity);
        adView.setAdSize(adSize);
        adView.setAdUnitId(spec.getAdUnitId());
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                showView();
            }
            @Override
            public void onAdFailedToLoad(int errorCode) {
                onFailed("" + errorCode);
            }
        });
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    @Override
    protected View createView() {
        return adView;
    }

    @Override
    public void clear() {
        super.clear();
        // The null check makes a second clear a no-op, and after clearing, createView returns
        // null.
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
    }
}
