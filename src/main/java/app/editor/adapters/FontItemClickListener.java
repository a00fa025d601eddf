/*
 * Handles a tap on a font row. It sets selectedPosition and hands the listener both the index and
 * the matching entry of fontPaths. It then rebinds the list so the highlight follows.
 */
package app.editor.adapters;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class FontItemClickListener implements View.OnClickListener {
    public final FontAdapter.FontHolder holder;
    public final FontAdapter adapter;
    public final int position;

    public FontItemClickListener(FontAdapter.FontHolder fontHolder, FontAdapter fontAdapter, int position) {
        this.holder = fontHolder;
        this.adapter = fontAdapter;
        this.position = position;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        FontAdapter.FontHolder fontHolder = this.holder;
        FontAdapter fontAdapter = this.adapter;
        int position = this.position;
        Intrinsics.checkNotNullParameter(fontHolder, "$holder");
        Intrinsics.checkNotNullParameter(fontAdapter, "this$0");
        // A holder without an adapter position (-1) is ignored.
        if (fontHolder.getAdapterPosition() != -1) {
            fontAdapter.selectedPosition = position;
            FontAdapter.FontSelectListener fontSelectListener = fontAdapter.clickListener;
            if (fontSelectListener == null) {
                Intrinsics.throwUninitializedPropertyAccessException("listener");
                throw null;
            } else {
                // The path is read with the position captured at bind time. If fontPaths has
                // become shorter than that, get throws IndexOutOfBoundsException.
                fontSelectListener.onFontSelected(position, fontAdapter.fontPaths.get(position));
                fontAdapter.notifyDataSetChanged();
            }
        }
    }
}
