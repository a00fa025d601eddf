package app.editor.adapters;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

/**
 * Click handler for one color cell, holding the holder, adapter and the position it was bound at.
 * A click marks that position selected, reports it with mode 0 and redraws the whole list.
 */
public final class ColorItemClickListener implements View.OnClickListener {
    public final ColorAdapter3.ColorViewHolder viewHolder;
    public final ColorAdapter3 adapter;
    public final int position;

    public ColorItemClickListener(ColorAdapter3.ColorViewHolder colorViewHolder, ColorAdapter3 colorAdapter3, int position) {
        this.viewHolder = colorViewHolder;
        this.adapter = colorAdapter3;
        this.position = position;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ColorAdapter3.ColorViewHolder colorViewHolder = this.viewHolder;
        ColorAdapter3 colorAdapter3 = this.adapter;
        int position = this.position;
        Intrinsics.checkNotNullParameter(colorViewHolder, "$holder");
        Intrinsics.checkNotNullParameter(colorAdapter3, "this$0");
        // -1 means the holder no longer sits at an adapter position, so clicks that land after
        // removal or while a layout is pending are ignored.
        if (colorViewHolder.getAdapterPosition() != -1) {
            colorAdapter3.selectedPosition = position;
            ColorAdapter3.ColorListener colorListener = colorAdapter3.colorListener;
            // An unset listener throws here, after selectedPosition has already been changed.
            if (colorListener == null) {
                Intrinsics.throwUninitializedPropertyAccessException("listener");
                throw null;
            } else {
                colorListener.onColorSelected(position, 0);
                colorAdapter3.notifyDataSetChanged();
            }
        }
    }
}
