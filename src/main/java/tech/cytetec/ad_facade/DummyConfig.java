/*
 * Configuration with no ads. Its empty interstitial list gives an AdBomb with nothing to show, and
 * its null banner spec makes createBanner return a DummyBanner.
 */
package tech.cytetec.ad_facade;

import java.util.LinkedList;
import java.util.List;

import tech.cytetec.ad_facade.model.AdSpec;

/**
 * 不提供任何广告配置
 */
public class DummyConfig extends AdConfig {

    DummyConfig() {
    }

    @Override
    protected List<AdSpec> loadInterstitialSpecs(String identifier) {
        return new LinkedList<>();
    }

    @Override
    protected AdSpec loadBannerSpec(String identifier) {
        return null;
    }

    @Override
    public AdSpec loadNativeSpec(String identifier) {
        return null;
    }
}
