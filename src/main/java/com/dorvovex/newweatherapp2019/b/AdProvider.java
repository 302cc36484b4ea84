package com.dorvovex.newweatherapp2019.b;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import tech.cytetec.ad_facade.AdBomb;
import tech.cytetec.ad_facade.AdFacade;
import tech.cytetec.ad_facade.Banner;
import tech.cytetec.ad_facade.config.AdConfig;

/**
 * Each getter asks for a unit by a fixed key. The keys must match the strings AdUnitProvider
 * compares against, or its fallback branch answers instead. For native specs that fallback is
 * null.
 */
public class AdProvider {

    public static Banner createBottomBanner(Context appContext, Activity activity, ViewGroup bannerView) {
        return AdFacade.getConfig(appContext).createBanner(activity, "bottom", bannerView);
    }

    public static AdBomb getTutorialInterstitial(Context context, Activity activity) {
        return AdFacade.getConfig(context).createAdBomb(activity, "tutorial");
    }

    public static AdBomb getMainSectionInterstitial(Context context, Activity activity) {
        return AdFacade.getConfig(context).createAdBomb(activity, "mainsec");
    }

    public static AdBomb getMenuInterstitial(Context context, Activity activity) {
        return AdFacade.getConfig(context).createAdBomb(activity, "menu");
    }

    public static AdConfig getTutorialNativeAd(Context context) {
        return AdFacade.getConfig(context).loadNativeSpec("tutorialnative");
    }

    public static AdConfig getSearchNativeAd(Context context) {
        return AdFacade.getConfig(context).loadNativeSpec("searchnative");
    }

    public static AdConfig getTopFacebookNativeAd(Context context) {
        return AdFacade.getConfig(context).loadNativeSpec("topfbnative");
    }

    public static AdConfig getTopAdmobNativeAd(Context context) {
        return AdFacade.getConfig(context).loadNativeSpec("topadmobnative");
    }
}
