/*
 * Describes one ad slot through chained setters that each return the same instance: network, unit
 * id, optional size and sampling percentage. isValid says whether the slot can be used.
 * shouldSample makes a fresh draw on each call, so repeated calls on one spec can differ.
 */
package tech.cytetec.ad_facade.model;

import java.util.Locale;
import java.util.Random;

import tech.cytetec.ad_facade.config.AdNetwork;

public class AdSpec {
    /**
     * One seeded generator shared by every config.
     */
    private static final Random random = new Random(System.currentTimeMillis());

    protected AdNetwork network = null;
    /**
     * Null until set; an empty string still counts as present for isValid.
     */
    protected String adUnitId;
    /**
     * Stored as given with no clamping; the default of 100 means every call samples.
     */
    private long sampleRate = 100;  // in percentage
    private String size = null;

    public AdSpec setNetwork(AdNetwork adNetwork) {
        this.network = adNetwork;
        return this;
    }

    /**
     * Trims and upper-cases with Locale.US before matching, so " admob " works. Null, empty or
     * unknown names throw IllegalArgumentException, and the current network is kept.
     */
    public AdSpec setNetworkByName(String name) {
        if (name == null || name.isEmpty()) {
            throw new IllegalArgumentException("missing adNetwork!");
        }
        try {
            // valueOf on its own is case-sensitive and rejects spaces. Its exception is replaced
            // by one that carries the caller's raw input.
            this.network = AdNetwork.valueOf(name.trim().toUpperCase(Locale.US));
        } catch (IllegalArgumentException e) {
            throw new IllegalArgumentException("invalid adNetwork: " + name);
        }
        return this;
    }

    public AdSpec setAdUnitId(String id) {
        this.adUnitId = id;
        return this;
    }

    public AdSpec setSampleRate(long sampleRate) {
        this.sampleRate = sampleRate;
        return this;
    }

    public AdSpec setSize(String size) {
        this.size = size;
        return this;
    }

    public long getSampleRate() {
        return sampleRate;
    }

    public AdNetwork getNetwork() {
        return network;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public String getSize() {
        return size;
    }

    /**
     * APPLOVIN is the only network that counts as valid without an ad unit id.
     */
    public boolean isValid() {
        return network != null && (network == AdNetwork.APPLOVIN || adUnitId != null);
    }

    /**
     * nextInt(100) yields 0..99, so a rate of 30 samples about 30% of calls, 100 or more always
     * samples, and 0 or less never does.
     */
    public boolean shouldSample() {
        return random.nextInt(100) < sampleRate;
    }
}
