/*
 * When run, queues an EditSnackbarRunnable on the CoordinatorLayout found under R.id.parent, so
 * the snackbar work runs in a later main-thread message than this one.
 */
package app.ui.listeners;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.lorronex.R;
import com.lorronex.activity.EditActivity;

import kotlin.jvm.internal.Intrinsics;

public final class EditActivityCoordinatorPostRunnable implements Runnable {
	public final EditActivity activity;

	public EditActivityCoordinatorPostRunnable(EditActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		EditActivity editActivity = activity;
		// Throws if this runnable was built with a null activity, before any view lookup.
		Intrinsics.checkNotNullParameter(editActivity, "this$0");
		((CoordinatorLayout)editActivity.findCachedView(R.id.parent)).post(new EditSnackbarRunnable(editActivity));
	}
}
