/*
 * When run, dismisses the given snackbar and then clears the activity's exitPending flag; both
 * references are null-checked at run time and throw if missing.
 */
package app.ui.listeners;

import com.google.android.material.snackbar.Snackbar;
import com.lorronex.activity.MainActivity;

import kotlin.jvm.internal.Intrinsics;

public final class MainActivitySnackbarDismissRunnable implements Runnable {
	public final Snackbar snackbar;
	public final MainActivity activity;

	public MainActivitySnackbarDismissRunnable(Snackbar snackbar, MainActivity activity) {
		this.snackbar = snackbar;
		this.activity = activity;
	}

	public final void run() {
		Snackbar bar = snackbar;
		MainActivity mainActivity = activity;
		int defaultState = MainActivity.DEFAULT_STATE;
		Intrinsics.checkNotNullParameter(bar, "$snackbar");
		Intrinsics.checkNotNullParameter(mainActivity, "this$0");
		bar.dismiss();
		// The flag is cleared only after dismiss, so code that reads exitPending sees false once
		// this runnable has finished.
		mainActivity.exitPending = false;
	}
}
