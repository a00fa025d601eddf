/*
 * A Runnable that makes the mirror edit activity apply a fixed ratio to its second layout. It
 * first checks that the held activity is non-null and throws if it is absent.
 */
package app.ui.listeners;

import com.lorronex.activity.MirrorEditActivity;

import kotlin.jvm.internal.Intrinsics;

public final class MirrorInitRunnable implements Runnable {
    public final MirrorEditActivity activity;

    public MirrorInitRunnable(MirrorEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        MirrorEditActivity mirrorActivity = activity;
        Intrinsics.checkNotNullParameter(mirrorActivity, "this$0");
        mirrorActivity.applyRatioToLayoutTwo(0.1555555555555556);
    }
}
