// Stand-in for Google Mobile Ads SDK (play-services-ads 17.x) com.google.android.gms.ads.formats.NativeAd:
// holds the Image type that native ad image assets (the icon) are given as.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public abstract class NativeAd {

    public abstract static class Image {
        public abstract Drawable getDrawable();
    }
}
