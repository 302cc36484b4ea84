// Stand-in for Facebook Audience Network 5.x com.facebook.ads.AudienceNetworkAds: initialization;
// there is no ad service to contact, so nothing is sent.
package com.facebook.ads;

import android.content.Context;
import android.util.Log;

public class AudienceNetworkAds {
    private AudienceNetworkAds() {
    }

    public static void initialize(Context context) {
        Log.d("AudienceNetworkAds", "initialized for " + context.getPackageName());
    }
}
