/*
 * Initializes the Audience Network SDK from a context. createConfig returns an AdSpec set to the
 * Facebook network with the literal unit id "YOUR_PLACEMENT_ID".
 */
package tech.cytetec.ad_facade.facebook;

import android.content.Context;

import com.facebook.ads.AudienceNetworkAds;

import tech.cytetec.ad_facade.model.AdSpec;
import tech.cytetec.ad_facade.config.AdNetwork;

public class FacebookHelper {
    public static void initialize(Context context) {
        AudienceNetworkAds.initialize(context);
    }

    public static AdSpec createConfig() {
        return new AdSpec().setNetwork(AdNetwork.FACEBOOK).setAdUnitId("YOUR_PLACEMENT_ID");
    }
}
