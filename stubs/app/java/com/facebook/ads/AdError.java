/*
 * Stand-in for the Facebook Audience Network SDK (replaces com.facebook.ads.AdError).
 * The error a failed load reports; the stand-in loads always end in "no fill" (1001).
 */
package com.facebook.ads;

public final class AdError {
    private final int errorCode;
    private final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
