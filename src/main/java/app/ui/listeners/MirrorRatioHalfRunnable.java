/*
 * Keeps a reference to the mirror-edit activity and, on each run, applies one fixed ratio to its
 * second layout.
 */
package app.ui.listeners;

import com.lorronex.activity.MirrorEditActivity;

/**
 * Applies a ratio of 0.5722222222222 through
 * {@link MirrorEditActivity#applyRatioToLayoutTwo(double)}.
 *
 * @see MirrorEditActivity#applyRatioToLayoutTwo(double)
 */
public final class MirrorRatioHalfRunnable implements Runnable {

    private final MirrorEditActivity mirrorEditActivity;

    public MirrorRatioHalfRunnable(MirrorEditActivity mirrorEditActivity) {
        this.mirrorEditActivity = mirrorEditActivity;
    }

    @Override
    public void run() {
        // The constant is passed as is; changing it affects only the layout this runnable updates.
        mirrorEditActivity.applyRatioToLayoutTwo(0.5722222222222);
    }
}
