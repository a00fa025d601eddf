/*
 * Staggered grid layout manager whose smooth scrolls go through its own ScrollSnapHelper. Each
 * call stores the target position and a staggered-grid vector provider on the helper, then starts
 * the smooth scroller the helper builds.
 */
package com.lorronex.snappylayout;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import crop.scroll.StaggeredScrollVectorProvider;
import app.core.scroll.snap.ScrollSnapHelper;

public final class SnappyStaggeredGridLayoutManager extends StaggeredGridLayoutManager {
    public ScrollSnapHelper snapHelper;

    public SnappyStaggeredGridLayoutManager(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
        this.snapHelper = new ScrollSnapHelper();
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int targetPosition) {
        ScrollSnapHelper scrollSnapHelper = this.snapHelper;
        scrollSnapHelper.position = targetPosition;
        // Staggered layouts use StaggeredScrollVectorProvider instead of the linear provider used
        // by the other two managers. snapType is left as the helper already holds it.
        scrollSnapHelper.setScrollVectorProvider(new StaggeredScrollVectorProvider(this));
        Context context = recyclerView.getContext();
        startSmoothScroll(scrollSnapHelper.createSmoothScroller(context));
    }
}
