package crop.scroll;

import android.graphics.PointF;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import kotlin.jvm.internal.Intrinsics;

public final class StaggeredScrollVectorProvider implements SmoothScrollHelper.ScrollVectorProvider {

    public final StaggeredGridLayoutManager layoutManager;

    public StaggeredScrollVectorProvider(StaggeredGridLayoutManager layoutManager) {
        Intrinsics.checkNotNullParameter(layoutManager, "layoutManager");
        this.layoutManager = layoutManager;
    }

    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        int direction = 1;
        // With no children the direction comes only from the y flag. Otherwise the target position
        // is compared with the first child's position.
        if (this.layoutManager.y() == 0) {
            if (!this.layoutManager.y) {
                direction = -1;
            }
        } else {
            int firstChildPosition;
            if (this.layoutManager.y() == 0) {
                firstChildPosition = 0;
            } else {
                RecyclerView.LayoutManager manager = this.layoutManager;
                View firstChild = manager.x(0);
                Intrinsics.checkNotNull(firstChild);
                firstChildPosition = manager.R(firstChild);
            }

            // Going below the first child points backward, and the y flag reverses that.
            if ((targetPosition < firstChildPosition) != this.layoutManager.y) {
                direction = -1;
            }
        }

        // direction is only ever 1 or -1, so this branch never returns null.
        if (direction == 0) {
            return null;
        }
        // v == 0 gives a horizontal vector. Any other value gives a vertical one.
        return this.layoutManager.v == 0 ? new PointF(direction, 0.0F) : new PointF(0.0F, direction);
    }

}
