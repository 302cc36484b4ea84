/*
 * Static entry points for AdMob. initialize passes the app id to MobileAds, and loadNativeAd
 * fetches one unified native ad and hands it to a callback. The two create methods return AdSpec
 * objects preset to the AdMob network, with fixed ad unit ids for a banner and for an
 * interstitial.
 */
package tech.cytetec.ad_facade.admob;

import android.content.Context;
import android.util.Log;

import androidx.core.util.Consumer;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import tech.cytetec.ad_facade.model.AdSpec;
import tech.cytetec.ad_facade.config.AdNetwork;

public class AdmobHelper {
    public static void initialize(Context context, String appId) {
        MobileAds.initialize(context, appId);
    }

    /**
     * The callback runs only on success. On a failed load the error code is logged under the tag
     * "Abr/Admob" and the callback is never invoked.
     */
    public static void loadNativeAd(Context context, String adUnitId, Consumer<UnifiedNativeAd> callback) {
        new AdLoader.Builder(context, adUnitId)
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        callback.accept(unifiedNativeAd);
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        Log.w("Abr/Admob", "failed to load native ad: " + errorCode);
                    }
                }).build().loadAd(new AdRequest.Builder().build());
    }

    public static AdSpec createBannerConfig() {
        return new AdSpec().setNetwork(AdNetwork.ADMOB).setAdUnitId("ca-app-pub-3940256099942544/6300978111");
    }

    public static AdSpec createInterstitialConfig() {
        return new AdSpec().setNetwork(AdNetwork.ADMOB).setAdUnitId("ca-app-pub-3940256099942544/1033173712");
    }
}
