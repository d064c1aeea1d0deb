// Stand-in for the Audience Network ad error (see AudienceNetworkAds).
package com.facebook.ads;

/**
 * Carries only a message, while Audience Network's AdError also has an error code.
 */
public final class AdError {
    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    public String getErrorMessage() {
        return message;
    }
}
