// Stand-in for Facebook Audience Network 5.x com.facebook.ads.AdError: the error a failed load
// reports; NO_FILL is the one this stand-in gives.
package com.facebook.ads;

public class AdError {
    public static final AdError NO_FILL = new AdError(1001, "No fill");

    private final String errorMessage;

    /**
     * errorCode is dropped here; the real AdError returns it from getErrorCode.
     */
    public AdError(int errorCode, String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
