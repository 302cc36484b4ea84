// Stand-in for Google Mobile Ads SDK (play-services-ads 17.x) com.google.android.gms.ads.MobileAds:
// initialization takes the app id; there is no ad service to contact, so nothing is sent.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class MobileAds {
    private MobileAds() {
    }

    public static void initialize(Context context, String applicationCode) {
        Log.d("Ads", "MobileAds initialized for " + applicationCode);
    }
}
