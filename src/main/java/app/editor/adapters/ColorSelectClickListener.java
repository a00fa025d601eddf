/*
 * Handles a tap on a ColorAdapter row. It saves the position as selectedPosition and notifies
 * clickListener. It then calls notifyDataSetChanged so every row redraws its selected state.
 */
package app.editor.adapters;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class ColorSelectClickListener implements View.OnClickListener {
    public final ColorAdapter.ColorItemHolder holder;
    public final ColorAdapter adapter;
    public final int position;

    public ColorSelectClickListener(ColorAdapter.ColorItemHolder colorItemHolder, ColorAdapter colorAdapter, int position) {
        this.holder = colorItemHolder;
        this.adapter = colorAdapter;
        this.position = position;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ColorAdapter.ColorItemHolder colorItemHolder = this.holder;
        ColorAdapter colorAdapter = this.adapter;
        int position = this.position;
        Intrinsics.checkNotNullParameter(colorItemHolder, "$holder");
        Intrinsics.checkNotNullParameter(colorAdapter, "this$0");
        // Taps arriving while the holder has no adapter position (-1) change nothing.
        if (colorItemHolder.getAdapterPosition() != -1) {
            colorAdapter.selectedPosition = position;
            ColorAdapter.ColorSelectListener colorSelectListener = colorAdapter.clickListener;
            if (colorSelectListener == null) {
                // An unset clickListener turns the tap into an
                // UninitializedPropertyAccessException.
                Intrinsics.throwUninitializedPropertyAccessException("listener");
                throw null;
            } else {
                // The listener sees the updated selectedPosition; the second argument is always 0.
                colorSelectListener.onColorSelected(position, 0);
                colorAdapter.notifyDataSetChanged();
            }
        }
    }
}
