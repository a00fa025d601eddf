/*
 * Stand-in for the Google Mobile Ads SDK (replaces com.google.android.gms.ads.formats.MediaView).
 * An empty frame that native-ad layouts declare; inflatable from XML.
 */
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public final class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
