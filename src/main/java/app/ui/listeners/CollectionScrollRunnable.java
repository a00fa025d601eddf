/*
 * Defers a list update for the collection screen. The activity and a position are captured when
 * the object is built. run() later reports a removal at that position to the saved-items adapter,
 * so the RecyclerView can update that row.
 */
package app.ui.listeners;

import androidx.recyclerview.widget.RecyclerView;

import com.lorronex.activity.MyCollectionActivity;

import kotlin.jvm.internal.Intrinsics;

/**
 * Tells the collection list that the item at the given position was removed.
 */
public final class CollectionScrollRunnable implements Runnable {
    public final int position;
    public final MyCollectionActivity activity;

    public CollectionScrollRunnable(MyCollectionActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public final void run() {
        final MyCollectionActivity activity = this.activity;
        int newPosition = position;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        RecyclerView.Adapter adapter = activity.adapterSaved;
        // Throws if adapterSaved was never set. The position is passed unchanged, so it must still
        // refer to the slot the item occupied before it left the adapter's data.
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapterSaved");
            throw null;
        }
        adapter.notifyItemRemoved(newPosition);
    }
}
