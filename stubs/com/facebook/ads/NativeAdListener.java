// Stand-in for Facebook Audience Network 5.x com.facebook.ads.NativeAdListener: AdListener plus
// the media-downloaded callback.
package com.facebook.ads;

public interface NativeAdListener extends AdListener {
    void onMediaDownloaded(Ad ad);
}
