/*
 * Linear layout manager that runs smoothScrollToPosition through a ScrollSnapHelper it owns. Each
 * call loads the helper with the target position and a new vector provider for this manager, then
 * starts the smooth scroller the helper creates.
 */
package com.lorronex.snappylayout;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import crop.scroll.LinearScrollVectorProvider;
import app.core.scroll.snap.ScrollSnapHelper;

public final class SnappyLinearLayoutManager extends LinearLayoutManager {
    public ScrollSnapHelper snapHelper;

    public SnappyLinearLayoutManager(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
        this.snapHelper = new ScrollSnapHelper();
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int targetPosition) {
        ScrollSnapHelper scrollSnapHelper = this.snapHelper;
        // Forced to CENTER on every call, so any snapType a caller set on the public helper is
        // overwritten before the scroll starts.
        scrollSnapHelper.snapType = (SnapType.CENTER);
        scrollSnapHelper.position = targetPosition;
        scrollSnapHelper.setScrollVectorProvider(new LinearScrollVectorProvider(this));
        Context context = recyclerView.getContext();
        startSmoothScroll(scrollSnapHelper.createSmoothScroller(context));
    }
}
