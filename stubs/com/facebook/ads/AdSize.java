// Stand-in for Facebook Audience Network 5.x com.facebook.ads.AdSize: the banner size, which the
// plain banner here does not draw.
package com.facebook.ads;

public class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize();

    /**
     * No width or height, unlike the real sizes.
     */
    private AdSize() {
    }
}
