/*
 * Unlike the real SDK class, this one has no error constants such as NO_FILL.
 */
package com.facebook.ads;

/**
 * Stand-in for the Facebook Audience Network SDK's AdError (its ad service cannot be had here).
 */
public class AdError {

    private final int errorCode;
    private final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
