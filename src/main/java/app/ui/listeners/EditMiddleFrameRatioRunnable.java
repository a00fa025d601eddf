/*
 * When run, applies the same fixed middle frame ratio as EditActivityLayoutRunnable, so a caller
 * can defer the change by posting this runnable.
 */
package app.ui.listeners;

import com.lorronex.activity.EditActivity;

import kotlin.jvm.internal.Intrinsics;

public final class EditMiddleFrameRatioRunnable implements Runnable {
	public final EditActivity activity;

	public EditMiddleFrameRatioRunnable(EditActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		EditActivity editActivity = activity;
		Intrinsics.checkNotNullParameter(editActivity, "this$0");
		editActivity.setMiddleFrameRatio(0.1555555555555556D);
	}
}
