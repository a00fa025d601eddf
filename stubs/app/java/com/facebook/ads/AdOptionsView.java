/*
 * Stand-in for the Facebook Audience Network SDK (replaces com.facebook.ads.AdOptionsView).
 * The "ad choices" mark of a native ad; an empty view here. Inflatable from XML.
 */
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public final class AdOptionsView extends View {
    public AdOptionsView(Context context, NativeAdBase nativeAd, NativeAdLayout nativeAdLayout) {
        super(context);
    }

    public AdOptionsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
