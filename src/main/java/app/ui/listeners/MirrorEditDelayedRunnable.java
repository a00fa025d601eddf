/*
 * Deferred task that calls applyRatioToToolLayout on the mirror edit screen with the fixed ratio
 * 0.1555555555555556, the same value the edit-screen runnables pass to the preview layout.
 */
package app.ui.listeners;

import com.lorronex.activity.MirrorEditActivity;

import kotlin.jvm.internal.Intrinsics;

public final class MirrorEditDelayedRunnable implements Runnable {
    public final MirrorEditActivity activity;

    public MirrorEditDelayedRunnable(MirrorEditActivity activity) {
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        MirrorEditActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        activity.applyRatioToToolLayout(0.1555555555555556);
    }
}
