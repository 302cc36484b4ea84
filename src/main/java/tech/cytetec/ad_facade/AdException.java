/*
 * Checked exception; network "Admob" with message "no fill" yields "Admob: no fill", and the cause
 * is kept.
 */
package tech.cytetec.ad_facade;

/**
 * Thrown when an ad for a network cannot be built. The message names the network first.
 */
public class AdException extends Exception {

    public AdException(String network, String message, Throwable cause) {
        super(network + ": " + message, cause);
    }
}
