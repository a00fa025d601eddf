/*
 * When run, sets the activity's middle frame ratio to a fixed value; EditMiddleFrameRatioRunnable
 * and EditSnapLayerOneRatioRunnable pass the same value.
 */
package app.ui.listeners;

import com.lorronex.activity.EditActivity;

import kotlin.jvm.internal.Intrinsics;

public final class EditActivityLayoutRunnable implements Runnable {
	public final EditActivity activity;

	public EditActivityLayoutRunnable(EditActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		EditActivity editActivity = activity;
		Intrinsics.checkNotNullParameter(editActivity, "this$0");
		editActivity.setMiddleFrameRatio(0.1555555555555556D);
	}
}
