// Stand-in for the ad network's SDK (not rebuilt): why an ad did not load.
package com.facebook.ads;

/**
 * Holds only a message, while the SDK's AdError also takes an error code and exposes getErrorCode
 * and getErrorMessage.
 */
public class AdError {
    public final String message;

    public AdError(String message) {
        this.message = message;
    }
}
