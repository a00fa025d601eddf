/*
 * Adapts a LinearLayoutManager to the ScrollVectorProvider interface by passing each scroll-vector
 * request straight to it, so a smooth scroller or snap helper that needs a provider can use this
 * manager.
 */
package app.recycler.snap;

import android.graphics.PointF;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView.SmoothScroller.ScrollVectorProvider;

import kotlin.jvm.internal.Intrinsics;

public final class LinearScrollVectorProvider implements ScrollVectorProvider {

	public final LinearLayoutManager layoutManager;

	/**
	 * Throws at construction when the manager is null, so computeScrollVectorForPosition never has
	 * to handle a missing manager.
	 */
	public LinearScrollVectorProvider(LinearLayoutManager layoutManager) {
		Intrinsics.checkNotNullParameter(layoutManager, "layoutManager");
		this.layoutManager = layoutManager;
	}

	@Override
	public PointF computeScrollVectorForPosition(int targetPosition) {
		return layoutManager.computeScrollVectorForPosition(targetPosition);
	}
}
