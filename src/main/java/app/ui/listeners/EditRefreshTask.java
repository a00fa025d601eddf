/*
 * A Runnable that, when run, reloads the edit activity's initial content after checking that the
 * held activity is non-null.
 */
package app.ui.listeners;

import com.lorronex.activity.EditActivity;

import kotlin.jvm.internal.Intrinsics;

public final class EditRefreshTask implements Runnable {
    public final EditActivity activity;

    public EditRefreshTask(EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        EditActivity editActivity = activity;
        Intrinsics.checkNotNullParameter(editActivity, "this$0");
        editActivity.loadInitialContent();
    }
}
