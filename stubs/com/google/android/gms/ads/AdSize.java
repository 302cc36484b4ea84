// Stand-in for Google Mobile Ads SDK (play-services-ads 17.x) com.google.android.gms.ads.AdSize:
// the standard banner sizes, which the plain banner here does not draw.
package com.google.android.gms.ads;

public final class AdSize {
    /**
     * Each size carries no width or height here, unlike the SDK's AdSize with its getWidth and
     * getHeight.
     */
    public static final AdSize BANNER = new AdSize();
    public static final AdSize LARGE_BANNER = new AdSize();
    public static final AdSize MEDIUM_RECTANGLE = new AdSize();
    public static final AdSize SMART_BANNER = new AdSize();

    private AdSize() {
    }
}
