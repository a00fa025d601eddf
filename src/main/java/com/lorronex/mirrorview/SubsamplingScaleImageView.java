package com.lorronex.mirrorview;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;

/**
 * One mirror pane: the served zoomable image view, with the call the mirror editor uses to put a
 * pane at another pane's zoom.
 */
public class SubsamplingScaleImageView extends com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView {

    public SubsamplingScaleImageView(Context context) {
        super(context);
    }

    public SubsamplingScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void applyTransform(float scale, PointF center) {
        setScaleAndCenter(scale, center);
    }
}
