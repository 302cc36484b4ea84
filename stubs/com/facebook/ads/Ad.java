// Stand-in for Facebook Audience Network 5.x com.facebook.ads.Ad: the ad handed to every listener
// callback.
package com.facebook.ads;

/**
 * No methods here; the real Ad declares loadAd and destroy.
 */
public interface Ad {
}
