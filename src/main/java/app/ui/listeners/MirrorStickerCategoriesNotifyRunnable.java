package app.ui.listeners;

import androidx.recyclerview.widget.RecyclerView;

import com.lorronex.activity.MirrorEditActivity;

import kotlin.jvm.internal.Intrinsics;

/**
 * Notifies categoryAdapter that its data set has changed.
 */
public final class MirrorStickerCategoriesNotifyRunnable implements Runnable {

    public final MirrorEditActivity activity;

    public MirrorStickerCategoriesNotifyRunnable(MirrorEditActivity activity) {
        this.activity = activity;
    }

    /**
     * Notifies categoryAdapter of a data change when run.
     */
    public final void run() {
        MirrorEditActivity mirrorEditActivity = this.activity;
        Intrinsics.checkNotNullParameter(mirrorEditActivity, "this$0");

        RecyclerView.Adapter adapter = mirrorEditActivity.categoryAdapter;
        // Throws if categoryAdapter has not been created yet.
        Intrinsics.checkNotNull(adapter);

        adapter.notifyDataSetChanged();
    }
}
