/*
 * Static entry points that fetch the AdConfig for a context on every call and ask it for a banner,
 * an AdBomb or a native AdSpec under a fixed unit id. The ids are the strings AdUnitProvider
 * matches: bottom, tutorial, mainsec and menu, plus four native ids.
 */
package com.dorvovex.newweatherapp2019.b;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import tech.cytetec.ad_facade.AdBomb;
import tech.cytetec.ad_facade.AdConfig;
import tech.cytetec.ad_facade.Banner;
import tech.cytetec.ad_facade.model.AdSpec;

public class AdProvider {

    /**
     * The activity and bannerView are passed through unchanged together with the id bottom.
     */
    public static Banner createBottomBanner(Context appContext, Activity activity, ViewGroup bannerView) {
        return AdConfig.getConfig(appContext).createBanner(activity, "bottom", bannerView);
    }

    public static AdBomb getTutorialInterstitial(Context context, Activity activity) {
        return AdConfig.getConfig(context).createAdBomb(activity, "tutorial");
    }

    public static AdBomb getMainSectionInterstitial(Context context, Activity activity) {
        return AdConfig.getConfig(context).createAdBomb(activity, "mainsec");
    }

    public static AdBomb getMenuInterstitial(Context context, Activity activity) {
        return AdConfig.getConfig(context).createAdBomb(activity, "menu");
    }

    /**
     * Native getters need no activity and return only the spec, leaving loading and rendering to
     * the caller.
     */
    public static AdSpec getTutorialNativeAd(Context context) {
        return AdConfig.getConfig(context).loadNativeSpec("tutorialnative");
    }

    public static AdSpec getSearchNativeAd(Context context) {
        return AdConfig.getConfig(context).loadNativeSpec("searchnative");
    }

    public static AdSpec getTopFacebookNativeAd(Context context) {
        return AdConfig.getConfig(context).loadNativeSpec("topfbnative");
    }

    public static AdSpec getTopAdmobNativeAd(Context context) {
        return AdConfig.getConfig(context).loadNativeSpec("topadmobnative");
    }
}
