// Stand-in for Google Mobile Ads SDK (play-services-ads 17.x) com.google.android.gms.ads.AdView:
// a plain banner view; a load with a non-empty ad unit id fills, an empty or null one fails with
// no fill. Callbacks are posted on the main looper.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private String adUnitId;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The view is plain whatever its size. */
    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * This never throws. The SDK throws IllegalStateException when the ad size or unit id was not
     * set before loadAd; this stub needs no size and reports a missing id as no fill.
     */
    public void loadAd(AdRequest adRequest) {
        final boolean fill = adUnitId != null && !adUnitId.isEmpty();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AdListener listener = adListener;
                if (listener == null) {
                    return;
                }
                if (fill) {
                    listener.onAdLoaded();
                } else {
                    listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    /** No callback arrives after destroy. */
    public void destroy() {
        adListener = null;
    }
}
