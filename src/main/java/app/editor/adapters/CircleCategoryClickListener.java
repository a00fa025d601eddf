package app.editor.adapters;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import i.i.b.g_2;

/**
 * Handles a tap on a category row: clears the markers of the previous selection, records the new
 * one and tells the category listener.
 */
public final class CircleCategoryClickListener implements View.OnClickListener {

    //region Properties
    public final CategoryAdapter.CategoryViewHolder holder;
    public final CategoryAdapter adapter;
    public final int position;
    //endregion

    public CircleCategoryClickListener(CategoryAdapter.CategoryViewHolder holder, CategoryAdapter adapter, int position) {
        this.holder = holder;
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        g_2.e(this.holder, "$holder");
        g_2.e(this.adapter, "this$0");
        // A holder whose position is -1 is no longer bound to an item, so the tap is ignored.
        if (this.holder.e() != -1) {
            // Clear the markers of the previously selected item
            if (this.adapter.selectedHolder != null) {
                RecyclerView.a0 previousHolder = this.adapter.selectedHolder;
                g_2.c(previousHolder);
                ((AppCompatImageView) previousHolder.b.findViewById(2131362146)).setVisibility(View.GONE);
                RecyclerView.a0 previousHolder2 = this.adapter.selectedHolder;
                g_2.c(previousHolder2);
                ((AppCompatImageView) previousHolder2.b.findViewById(2131362144)).setVisibility(View.GONE);
            }

            this.adapter.selectedHolder = this.holder;
            // Compared before selectedPosition is updated, so selectable is true only when the
            // same category is tapped again.
            boolean selectable = this.adapter.selectedPosition == this.position;
            this.adapter.selectable = selectable;
            CategoryAdapter.CategoryListener categoryListener = this.adapter.categoryListener;
            // A missing category listener throws here, after selectedHolder has already been
            // changed.
            if (categoryListener == null) {
                g_2.l("listener");
                throw null;
            }
            categoryListener.onCategorySelected(this.position, this.holder, selectable);
            // Updated after the listener call, so the listener still sees the previous
            // selectedPosition.
            this.adapter.selectedPosition = this.position;
        }
    }
}
