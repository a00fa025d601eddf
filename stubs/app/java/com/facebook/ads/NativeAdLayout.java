/*
 * Stand-in for the Facebook Audience Network SDK (replaces com.facebook.ads.NativeAdLayout).
 * The frame a native-ad layout is built in; inflatable from XML.
 */
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public final class NativeAdLayout extends FrameLayout {
    public NativeAdLayout(Context context) {
        super(context);
    }

    public NativeAdLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
