/*
 * Handles a tap on a color swatch row. It records the tapped index as the adapter's
 * selectedPosition and reports it to colorListener. It then rebinds every row so the selection
 * mark moves to the new swatch.
 */
package app.editor.adapters;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class ColorItemClickListener implements View.OnClickListener {
    public final ColorSwatchAdapter.ColorViewHolder viewHolder;
    public final ColorSwatchAdapter adapter;
    public final int position;

    public ColorItemClickListener(ColorSwatchAdapter.ColorViewHolder colorViewHolder, ColorSwatchAdapter swatchAdapter, int position) {
        this.viewHolder = colorViewHolder;
        this.adapter = swatchAdapter;
        this.position = position;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ColorSwatchAdapter.ColorViewHolder colorViewHolder = this.viewHolder;
        ColorSwatchAdapter swatchAdapter = this.adapter;
        int position = this.position;
        Intrinsics.checkNotNullParameter(colorViewHolder, "$holder");
        Intrinsics.checkNotNullParameter(swatchAdapter, "this$0");
        // -1 means the holder is no longer bound to a row, so a tap on a stale row is dropped.
        if (colorViewHolder.getAdapterPosition() != -1) {
            swatchAdapter.selectedPosition = position;
            ColorSwatchAdapter.ColorListener colorListener = swatchAdapter.colorListener;
            if (colorListener == null) {
                // An unset colorListener makes the tap fail with an
                // UninitializedPropertyAccessException instead of being ignored.
                Intrinsics.throwUninitializedPropertyAccessException("listener");
                throw null;
            } else {
                // selectedPosition is written first, so the listener already sees it; the second
                // argument is always 0.
                colorListener.onColorSelected(position, 0);
                swatchAdapter.notifyDataSetChanged();
            }
        }
    }
}
