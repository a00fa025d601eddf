/*
 * Sets the editor's middle frame ratio to one fixed value each time it runs; it holds only the
 * activity.
 */
package app.ui.listeners;

import com.lorronex.activity.EditActivity;

public final class EditSizeRunnable implements Runnable {
    public final EditActivity activity;

    public EditSizeRunnable(EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        EditActivity editActivity = this.activity;
        editActivity.setMiddleFrameRatio(0.1555555555555556);
    }
}
