/*
 * Receives the completion of an app-update-info task and takes no action beyond a null check of
 * the task.
 */
package app.ui.listeners;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.Task;
import com.lorronex.activity.MainActivity;

import kotlin.jvm.internal.Intrinsics;

public final class MainActivityAdListener implements OnCompleteListener<AppUpdateInfo> {
	/**
	 * A single shared instance serves every caller, because the listener keeps no state.
	 */
	public static final MainActivityAdListener INSTANCE = new MainActivityAdListener();

	public final void onComplete(Task<AppUpdateInfo> it) {
		int defaultState = MainActivity.DEFAULT_STATE;
		Intrinsics.checkNotNullParameter(it, "it");
	}
}
