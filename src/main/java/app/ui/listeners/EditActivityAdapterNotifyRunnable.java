package app.ui.listeners;

import androidx.recyclerview.widget.RecyclerView;

import com.lorronex.activity.EditActivity;

import kotlin.jvm.internal.Intrinsics;

/**
 * Notifies stickerAdapter of a data change when run; posted so it runs outside layout or scroll
 * passes.
 */
public final class EditActivityAdapterNotifyRunnable implements Runnable {
	public final EditActivity activity;

	public EditActivityAdapterNotifyRunnable(EditActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		EditActivity editActivity = activity;
		Intrinsics.checkNotNullParameter(editActivity, "this$0");
		RecyclerView.Adapter adapter = editActivity.stickerAdapter;
		// Throws if stickerAdapter has not been created yet.
		Intrinsics.checkNotNull(adapter);
		adapter.notifyDataSetChanged();
	}
}
