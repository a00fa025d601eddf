/*
 * Handles a tap on a row of CircleCategoryAdapter. It hides two marker images on the row the
 * adapter last stored as selected, makes the tapped holder the new selected holder, and reports
 * the tap to the adapter's category listener. The holder, adapter and position are fixed when the
 * listener is built, so the position is the one from bind time. The adapter's selectedHolder,
 * selectedPosition and selectable fields are state shared with the adapter, and this click both
 * reads and rewrites them.
 */
package app.editor.adapters;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

public final class CircleCategoryClickListener implements View.OnClickListener {

    //region Properties
    public final CircleCategoryAdapter.CategoryViewHolder holder;
    public final CircleCategoryAdapter adapter;
    public final int position;
    //endregion

    public CircleCategoryClickListener(CircleCategoryAdapter.CategoryViewHolder holder, CircleCategoryAdapter adapter, int position) {
        this.holder = holder;
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        Intrinsics.checkNotNullParameter(this.holder, "$holder");
        Intrinsics.checkNotNullParameter(this.adapter, "this$0");
        // getAdapterPosition returns -1 when the holder no longer stands for an adapter item, for
        // example after removal or during layout, so such taps are ignored.
        if (this.holder.getAdapterPosition() != -1) {
            // Clear the markers of the previously selected item
            if (this.adapter.selectedHolder != null) {
                RecyclerView.ViewHolder previousHolder = this.adapter.selectedHolder;
                Intrinsics.checkNotNull(previousHolder);
                ((AppCompatImageView) previousHolder.itemView.findViewById(2131362146)).setVisibility(View.GONE);
                RecyclerView.ViewHolder previousHolder2 = this.adapter.selectedHolder;
                Intrinsics.checkNotNull(previousHolder2);
                ((AppCompatImageView) previousHolder2.itemView.findViewById(2131362144)).setVisibility(View.GONE);
            }

            this.adapter.selectedHolder = this.holder;
            // This is true when the same position is tapped twice in a row. With selectedPosition
            // 3, a tap at 3 gives true and a tap at 5 gives false. It has to be computed before
            // selectedPosition is overwritten at the end.
            boolean selectable = this.adapter.selectedPosition == this.position;
            this.adapter.selectable = selectable;
            CircleCategoryAdapter.CategoryListener categoryListener = this.adapter.categoryListener;
            // A null listener throws here, so the adapter's categoryListener must be set before
            // any row can be tapped.
            if (categoryListener == null) {
                Intrinsics.throwUninitializedPropertyAccessException("listener");
                throw null;
            }
            categoryListener.onCategorySelected(this.position, this.holder, selectable);
            // This is updated only after the callback, so code inside onCategorySelected still
            // reads the previous position from the adapter.
            this.adapter.selectedPosition = this.position;
        }
    }
}
