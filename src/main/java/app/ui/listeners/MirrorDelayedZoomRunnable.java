/*
 * When run, calls applyRatioToLayoutTwo on the mirror edit activity with the fixed ratio
 * 0.1555555555555556, the same value MirrorRatioClickListener passes on a single tap.
 */
package app.ui.listeners;

import com.lorronex.activity.MirrorEditActivity;

import kotlin.jvm.internal.Intrinsics;

public final class MirrorDelayedZoomRunnable implements Runnable {

    public final MirrorEditActivity activity;

    public MirrorDelayedZoomRunnable(MirrorEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        MirrorEditActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        activity.applyRatioToLayoutTwo(0.1555555555555556);
    }
}
