/*
 * Handles a tap on a ColorPickerAdapter row. It stores the tapped index in selectedPosition and
 * passes it to the adapter's clickListener. It then rebinds all rows so they redraw against the
 * new selection.
 */
package app.editor.adapters;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class ColorPickClickListener implements View.OnClickListener {
    public final ColorPickerAdapter.ColorPickerHolder holder;
    public final ColorPickerAdapter adapter;
    public final int position;

    public ColorPickClickListener(ColorPickerAdapter.ColorPickerHolder colorPickerHolder, ColorPickerAdapter colorPickerAdapter, int position) {
        this.holder = colorPickerHolder;
        this.adapter = colorPickerAdapter;
        this.position = position;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ColorPickerAdapter.ColorPickerHolder colorPickerHolder = this.holder;
        ColorPickerAdapter colorPickerAdapter = this.adapter;
        int position = this.position;
        Intrinsics.checkNotNullParameter(colorPickerHolder, "$holder");
        Intrinsics.checkNotNullParameter(colorPickerAdapter, "this$0");
        // A holder at -1 is detached from the adapter, and the tap is dropped without any state
        // change.
        if (colorPickerHolder.getAdapterPosition() != -1) {
            colorPickerAdapter.selectedPosition = position;
            ColorPickerAdapter.ColorPickListener colorPickListener = colorPickerAdapter.clickListener;
            if (colorPickListener == null) {
                // If clickListener was never set, the tap throws an
                // UninitializedPropertyAccessException.
                Intrinsics.throwUninitializedPropertyAccessException("listener");
                throw null;
            } else {
                // The callback runs after selectedPosition is updated; its second argument is
                // always 0.
                colorPickListener.onColorPicked(position, 0);
                colorPickerAdapter.notifyDataSetChanged();
            }
        }
    }
}
