/*
 * Stand-in for the Facebook Audience Network SDK (replaces com.facebook.ads.AudienceNetworkAds).
 * Initialising only records that it was asked for; the stand-in ads never fill.
 */
package com.facebook.ads;

import android.content.Context;

public final class AudienceNetworkAds {
    private static boolean initialized;

    private AudienceNetworkAds() {
    }

    public static void initialize(Context context) {
        initialized = true;
    }
}
