/*
 * Grid layout manager that routes smoothScrollToPosition through one ScrollSnapHelper kept for its
 * lifetime. On each call it writes the target position and a fresh scroll-vector provider for this
 * manager into the helper, then builds and starts the helper's smooth scroller.
 */
package com.lorronex.snappylayout;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import crop.scroll.LinearScrollVectorProvider;
import app.core.scroll.snap.ScrollSnapHelper;

public final class SnappyGridLayoutManager extends GridLayoutManager {
    public ScrollSnapHelper snapHelper;

    public SnappyGridLayoutManager(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
        this.snapHelper = new ScrollSnapHelper();
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int targetPosition) {
        ScrollSnapHelper scrollSnapHelper = this.snapHelper;
        // snapType is not set here, so the scroll uses whatever value the public helper field
        // already holds.
        scrollSnapHelper.position = targetPosition;
        scrollSnapHelper.setScrollVectorProvider(new LinearScrollVectorProvider(this));
        Context context = recyclerView.getContext();
        startSmoothScroll(scrollSnapHelper.createSmoothScroller(context));
    }
}
