/*
 * Stand-in for the Facebook Audience Network SDK (replaces com.facebook.ads.MediaView).
 * An empty view that native-ad layouts declare for the ad's media and icon; inflatable from XML.
 */
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public final class MediaView extends View {
    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
