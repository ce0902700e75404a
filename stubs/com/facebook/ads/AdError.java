// A stand-in for the Facebook Audience Network SDK's AdError: the only error is "no fill".
package com.facebook.ads;

/**
 * Why an ad did not load.
 */
public class AdError {

    private final String errorMessage;

    AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
