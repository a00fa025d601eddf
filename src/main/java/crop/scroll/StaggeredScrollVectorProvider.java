/*
 * Does the same as the linear adapter but for StaggeredGridLayoutManager, forwarding
 * computeScrollVectorForPosition so a smooth scroller can find the direction to a target position.
 */
package crop.scroll;

import android.graphics.PointF;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import kotlin.jvm.internal.Intrinsics;

public final class StaggeredScrollVectorProvider implements RecyclerView.SmoothScroller.ScrollVectorProvider {

    public final StaggeredGridLayoutManager layoutManager;

    public StaggeredScrollVectorProvider(StaggeredGridLayoutManager layoutManager) {
        Intrinsics.checkNotNullParameter(layoutManager, "layoutManager");
        this.layoutManager = layoutManager;
    }

    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        // The manager returns null when it cannot tell a direction, for example when it has no
        // children, so callers must handle null.
        return this.layoutManager.computeScrollVectorForPosition(targetPosition);
    }

}
