package app.ui.listeners;

import androidx.recyclerview.widget.RecyclerView;

import com.lorronex.activity.EditActivity;

import kotlin.jvm.internal.Intrinsics;

/**
 * Notifies stickerCategoryAdapter of a data change when run; throws if the adapter is null.
 */
public final class EditStickerCategoriesNotifyRunnable implements Runnable {
	public final EditActivity activity;

	public EditStickerCategoriesNotifyRunnable(EditActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		EditActivity editActivity = activity;
		Intrinsics.checkNotNullParameter(editActivity, "this$0");
		RecyclerView.Adapter adapter = editActivity.stickerCategoryAdapter;
		Intrinsics.checkNotNull(adapter);
		adapter.notifyDataSetChanged();
	}
}
