package app.ui.listeners;

import androidx.recyclerview.widget.RecyclerView;

import com.lorronex.activity.EditActivity;

import kotlin.jvm.internal.Intrinsics;

/**
 * Notifies ratioAdapter of a data change when run; throws if the adapter is null.
 */
public final class EditRatioAdapterNotifyRunnable implements Runnable {
	public final EditActivity activity;

	public EditRatioAdapterNotifyRunnable(EditActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		EditActivity editActivity = activity;
		Intrinsics.checkNotNullParameter(editActivity, "this$0");
		RecyclerView.Adapter adapter = editActivity.ratioAdapter;
		Intrinsics.checkNotNull(adapter);
		adapter.notifyDataSetChanged();
	}
}
