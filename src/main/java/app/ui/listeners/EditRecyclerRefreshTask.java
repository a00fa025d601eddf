/*
 * Runnable that refreshes the ratio adapter. It calls notifyDataSetChanged only when the
 * recycler_Categories list already has a view holder bound at adapter position 1 and ratioAdapter
 * is set.
 */
package app.ui.listeners;

import androidx.recyclerview.widget.RecyclerView;

import com.lorronex.R;
import com.lorronex.activity.EditActivity;

import kotlin.jvm.internal.Intrinsics;

public final class EditRecyclerRefreshTask implements Runnable {

    public final EditActivity editActivity;

    public EditRecyclerRefreshTask(EditActivity editActivity) {
        this.editActivity = editActivity;
    }

    @Override
    public final void run() {
        EditActivity editActivity = this.editActivity;
        Intrinsics.checkNotNullParameter(editActivity,  "this$0");

        // findViewHolderForAdapterPosition returns null while position 1 is not laid out, so a
        // list that is not yet filled skips the refresh.
        if (((RecyclerView) editActivity.findCachedView(R.id.recycler_Categories)).findViewHolderForAdapterPosition(1) != null && editActivity.ratioAdapter != null) {
            RecyclerView.Adapter eVar = editActivity.ratioAdapter;
            Intrinsics.checkNotNull(eVar);
            eVar.notifyDataSetChanged();
        }
    }
}
