/*
 * Runnable that, when run, passes a fixed ratio to the edit screen's setMiddleFrameRatio; the
 * activity reference is its only state.
 */
package app.ui.listeners;

import com.lorronex.activity.EditActivity;

import kotlin.jvm.internal.Intrinsics;

public final class EditDelayedScaleTask implements Runnable {

    public final EditActivity editActivity;

    public EditDelayedScaleTask(EditActivity editActivity) {
        this.editActivity = editActivity;
    }

    @Override
    public final void run() {
        EditActivity editActivity = this.editActivity;
        Intrinsics.checkNotNullParameter(editActivity,  "this$0");

        editActivity.setMiddleFrameRatio(0.1555555555555556);
    }
}
