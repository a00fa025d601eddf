/*
 * Stand-in for the Google Mobile Ads SDK (replaces com.google.android.gms.ads.formats.NativeAd).
 * Only its Image type is used; no native ad is ever delivered.
 */
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public abstract class NativeAd {

    public abstract static class Image {
        public abstract Drawable getDrawable();
    }
}
