/*
 * When run, sets the editor's middle frame to one fixed ratio, so that the change can be posted to
 * run later on a view or handler.
 */
package app.ui.listeners;

import com.lorronex.activity.EditActivity;

public final class EditAspectRatioRunnable implements Runnable {
    public final EditActivity activity;

    public EditAspectRatioRunnable(EditActivity editActivity) {
        this.activity = editActivity;
    }

    @Override
    public final void run() {
        EditActivity editActivity = this.activity;
        editActivity.setMiddleFrameRatio(0.1555555555555556d);
    }
}
