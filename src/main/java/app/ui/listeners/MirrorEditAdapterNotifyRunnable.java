package app.ui.listeners;

import androidx.recyclerview.widget.RecyclerView;

import com.lorronex.activity.MirrorEditActivity;

import kotlin.jvm.internal.Intrinsics;

/**
 * Notifies categoryAdapter2 that its data set has changed.
 */
public final class MirrorEditAdapterNotifyRunnable implements Runnable {

	public final MirrorEditActivity activity;

	public MirrorEditAdapterNotifyRunnable(MirrorEditActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		MirrorEditActivity mirrorEditActivity = this.activity;
		Intrinsics.checkNotNullParameter(mirrorEditActivity, "this$0");

		RecyclerView.Adapter adapter = mirrorEditActivity.categoryAdapter2;
		Intrinsics.checkNotNull(adapter);

		// Throws before this if categoryAdapter2 is null.
		adapter.notifyDataSetChanged();
	}
}
