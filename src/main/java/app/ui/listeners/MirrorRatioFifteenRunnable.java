/*
 * Hands the mirror-edit activity one fixed ratio on each run and keeps no state besides the
 * activity.
 */
package app.ui.listeners;

import com.lorronex.activity.MirrorEditActivity;

/**
 * Applies a ratio of 0.1555555555555556 through
 * {@link MirrorEditActivity#applyRatioToLayoutTwo(double)}.
 *
 * @see MirrorEditActivity#applyRatioToLayoutTwo(double)
 */
public final class MirrorRatioFifteenRunnable implements Runnable {

    private final MirrorEditActivity activity;

    public MirrorRatioFifteenRunnable(MirrorEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The edit screen's EditRatioFifteenRunnable passes the same constant, but to
        // setMiddleFrameRatio rather than this layout.
        activity.applyRatioToLayoutTwo(0.1555555555555556);
    }
}
