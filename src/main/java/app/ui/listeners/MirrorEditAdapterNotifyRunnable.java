package app.ui.listeners;

import androidx.recyclerview.widget.RecyclerView;

import com.lorronex.activity.MirrorEditActivity;

import kotlin.jvm.internal.Intrinsics;

/**
 * Notifies stickerAdapter that its data set has changed.
 */
public final class MirrorEditAdapterNotifyRunnable implements Runnable {

	public final MirrorEditActivity activity;

	public MirrorEditAdapterNotifyRunnable(MirrorEditActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		MirrorEditActivity mirrorEditActivity = this.activity;
		Intrinsics.checkNotNullParameter(mirrorEditActivity, "this$0");

		RecyclerView.Adapter adapter = mirrorEditActivity.stickerAdapter;
		Intrinsics.checkNotNull(adapter);

		// Throws before this if stickerAdapter is null.
		adapter.notifyDataSetChanged();
	}
}
