// Stand-in for Facebook Audience Network's AdError: the one error the stand-ins report.
package com.facebook.ads;

public class AdError {
    public static final AdError NO_FILL = new AdError("No fill: ad stand-in");

    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    public String getErrorMessage() {
        return message;
    }
}
