/*
 * When run, queues a MirrorSnackbarRunnable on the mirror edit screen's coordinator layout, so the
 * snackbar work runs in a later main-thread message than this one.
 */
package app.ui.listeners;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.lorronex.R;
import com.lorronex.activity.MirrorEditActivity;

import kotlin.jvm.internal.Intrinsics;

public final class MirrorEditActivityCoordinatorPostRunnable implements Runnable {

    public final MirrorEditActivity activity;

    public MirrorEditActivityCoordinatorPostRunnable(MirrorEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        MirrorEditActivity mirrorEditActivity = this.activity;
        // Throws if this runnable was built with a null activity, before the cached view is looked
        // up.
        Intrinsics.checkNotNullParameter(mirrorEditActivity, "this$0");
        ((CoordinatorLayout) mirrorEditActivity.findCachedView(R.id.coordinatorLayout))
                .post(new MirrorSnackbarRunnable(mirrorEditActivity));
    }
}
