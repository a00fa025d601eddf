/*
 * Forwards a tap on a sticker row to the StickerAdapter's clickListener, together with the
 * captured position and the holder. It tracks no selection and does not rebind the list.
 */
package app.editor.adapters;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class ThumbItemClickListener implements View.OnClickListener {
    public final StickerAdapter.StickerHolder holder;
    public final StickerAdapter adapter;
    public final int position;

    public ThumbItemClickListener(StickerAdapter.StickerHolder stickerHolder, StickerAdapter stickerAdapter, int position) {
        this.holder = stickerHolder;
        this.adapter = stickerAdapter;
        this.position = position;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        StickerAdapter.StickerHolder stickerHolder = this.holder;
        StickerAdapter stickerAdapter = this.adapter;
        int position = this.position;
        Intrinsics.checkNotNullParameter(stickerHolder, "$holder");
        Intrinsics.checkNotNullParameter(stickerAdapter, "this$0");
        // Taps on a holder that is no longer bound (position -1) are dropped.
        if (stickerHolder.getAdapterPosition() != -1) {
            StickerAdapter.StickerClickListener stickerClickListener = stickerAdapter.clickListener;
            // An unset clickListener makes the tap fail with an
            // UninitializedPropertyAccessException.
            if (stickerClickListener == null) {
                Intrinsics.throwUninitializedPropertyAccessException("listener");
                throw null;
            }
            stickerClickListener.onStickerClick(position, stickerHolder);
        }
    }
}
