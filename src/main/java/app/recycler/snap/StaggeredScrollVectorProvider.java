package app.recycler.snap;

import android.graphics.PointF;
import android.view.View;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import kotlin.jvm.internal.Intrinsics;

/**
 * Adapts a StaggeredGridLayoutManager to ScrollVectorProvider, giving a unit vector along the
 * layout axis.
 */
public final class StaggeredScrollVectorProvider implements ScrollVectorProvider {

	public final StaggeredGridLayoutManager layoutManager;

	public StaggeredScrollVectorProvider(StaggeredGridLayoutManager layoutManager) {
		Intrinsics.e(layoutManager, "layoutManager");
		this.layoutManager = layoutManager;
	}

	@Override
	public PointF scrollVectorForPosition(int targetPosition) {
		// Always ends up as +1 or -1, so the vector has exactly one non-zero component of length
		// 1.
		int direction;
		StaggeredGridLayoutManager lm = layoutManager;
		// Stays 0 unless a child view is read, so the target is compared against position 0 in
		// that case.
		int firstVisibleItem = 0;
		if (lm.y() == 0) {
			direction = lm.y ? 1 : -1;
		} else {
			if (lm.y() != 0) {
				View view = lm.x(0);
				Intrinsics.c(view);
				firstVisibleItem = lm.R(view);
			}
			// A target before the first visible item points backward unless the manager's flag
			// reverses it.
			boolean towardBeginning = (targetPosition < firstVisibleItem);
			if (towardBeginning != lm.y) {
				direction = -1;
			} else {
				direction = 1;
			}
		}
		if (direction == 0) {
			return null;
		} else if (layoutManager.v == 0) {
			// 0 is the horizontal orientation
			return new PointF(direction, 0);
		} else {
			// Any orientation other than 0 is treated as vertical, e.g. direction -1 gives (0,
			// -1).
			return new PointF(0, direction);
		}
	}
}
