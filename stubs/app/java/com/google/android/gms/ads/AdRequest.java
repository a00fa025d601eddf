/*
 * Stand-in for the Google Mobile Ads SDK (replaces com.google.android.gms.ads.AdRequest).
 * A request carries nothing: the stand-in never fetches ads.
 */
package com.google.android.gms.ads;

public final class AdRequest {

    AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
