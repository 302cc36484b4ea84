/*
 * Lists the ad networks an AdSpec can name. toString returns the display label, so ADMOB prints as
 * "Admob" while name() still gives "ADMOB".
 */
package tech.cytetec.ad_facade.config;

public enum AdNetwork {
    ADMOB("Admob"),
    FACEBOOK("Facebook"),
    APPLOVIN("AppLovin"),
    OGURY("Ogury"),
    FLURRY("Flurry"),
    AMAZON("Amazon"),
    INMOBI("InMobi"),
    MOPUB("MoPub"),
    IRONSOURCE("IronSource"),
    CUSTOM("Custom"),
    DUMMY("Dummy"), UNITY("Unity");

    private String label;

    AdNetwork(String label) {
        this.label = label;
    }

    @Override
    public String toString() {
        return label;
    }
}
