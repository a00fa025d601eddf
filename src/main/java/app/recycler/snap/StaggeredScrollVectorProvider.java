/*
 * Adapts a StaggeredGridLayoutManager to the ScrollVectorProvider interface by passing each
 * scroll-vector request to it, so code that expects a provider can drive smooth scrolls in a
 * staggered grid.
 */
package app.recycler.snap;

import android.graphics.PointF;

import androidx.recyclerview.widget.RecyclerView.SmoothScroller.ScrollVectorProvider;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import kotlin.jvm.internal.Intrinsics;

public final class StaggeredScrollVectorProvider implements ScrollVectorProvider {

	public final StaggeredGridLayoutManager layoutManager;

	/**
	 * Throws at construction when the manager is null, so every later request has a manager to
	 * delegate to.
	 */
	public StaggeredScrollVectorProvider(StaggeredGridLayoutManager layoutManager) {
		Intrinsics.checkNotNullParameter(layoutManager, "layoutManager");
		this.layoutManager = layoutManager;
	}

	@Override
	public PointF computeScrollVectorForPosition(int targetPosition) {
		return layoutManager.computeScrollVectorForPosition(targetPosition);
	}
}
