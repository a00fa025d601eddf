/*
 * Deferred task that resizes the edit screen's preview layout by calling applyRatioToPreviewLayout
 * with the fixed ratio 0.1555555555555556.
 */
package app.ui.listeners;

import com.lorronex.activity.EditActivity;

import kotlin.jvm.internal.Intrinsics;

public final class EditDelayRunnable implements Runnable {
    public final EditActivity activity;

    public EditDelayRunnable(EditActivity activity) {
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        EditActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        // EditDelayedRunnable passes the same ratio.
        activity.applyRatioToPreviewLayout(0.1555555555555556);
    }
}
