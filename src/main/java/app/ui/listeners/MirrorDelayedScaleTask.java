/*
 * Runnable that, when run, calls applyRatioToLayoutTwo on the mirror edit activity with a fixed
 * ratio of 0.2; it carries no other state.
 */
package app.ui.listeners;

import com.lorronex.activity.MirrorEditActivity;

import kotlin.jvm.internal.Intrinsics;

public final class MirrorDelayedScaleTask implements Runnable {
    public final MirrorEditActivity mirrorActivity;

    public MirrorDelayedScaleTask(MirrorEditActivity mirrorEditActivity) {
        this.mirrorActivity = mirrorEditActivity;
    }

    @Override
    public final void run() {
        MirrorEditActivity mirrorEditActivity = this.mirrorActivity;
        Intrinsics.checkNotNullParameter(mirrorEditActivity,  "this$0");
        mirrorEditActivity.applyRatioToLayoutTwo(0.2d);
    }
}
