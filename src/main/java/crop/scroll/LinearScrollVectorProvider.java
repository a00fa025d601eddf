/*
 * Lets a smooth scroller ask a LinearLayoutManager which way to move by forwarding
 * computeScrollVectorForPosition to it.
 */
package crop.scroll;

import android.graphics.PointF;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

public final class LinearScrollVectorProvider implements RecyclerView.SmoothScroller.ScrollVectorProvider {

    public final LinearLayoutManager layoutManager;

    public LinearScrollVectorProvider(LinearLayoutManager layoutManager) {
        Intrinsics.checkNotNullParameter(layoutManager, "layoutManager");
        this.layoutManager = layoutManager;
    }

    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        // For a vertical, non-reversed layout whose first child is position 10, target 3 gives (0,
        // -1). With no children, the manager returns null.
        return this.layoutManager.computeScrollVectorForPosition(targetPosition);
    }
}
