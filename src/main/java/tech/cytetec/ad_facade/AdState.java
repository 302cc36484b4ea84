/*
 * Only names the states; nothing here enforces which transitions between them are allowed.
 */
package tech.cytetec.ad_facade;

/**
 * Lifecycle of an interstitial and of an AdBomb: IDLE, LOADING, LOADED, SHOWING, COMPLETED, with
 * CANCELLED reachable from any state.
 */
public enum AdState {
    IDLE,
    LOADING,
    LOADED,
    SHOWING,
    COMPLETED,
    CANCELLED
}
