/*
 * Forwards a long press on a UserFileAdapter row to onItemLongClickListener with the bind position
 * and an id of -1. It then plays long-press haptic feedback and animates the row back to scale 1
 * over 80 ms. Returning true consumes the long press.
 */
package app.editor.adapters;

import android.view.HapticFeedbackConstants;
import android.view.View;
import android.widget.AdapterView;

import kotlin.jvm.internal.Intrinsics;

public final class ItemLongClickListener implements View.OnLongClickListener {

    //region Properties
    public final UserFileAdapter adapter;
    public final int position;
    //endregion

    public ItemLongClickListener(UserFileAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final boolean onLongClick(View view) {
        Intrinsics.checkNotNullParameter(this.adapter, "this$0");
        AdapterView.OnItemLongClickListener itemLongClickListener = this.adapter.onItemLongClickListener;
        // Throws if the adapter's onItemLongClickListener was never set.
        Intrinsics.checkNotNull(itemLongClickListener);
        itemLongClickListener.onItemLongClick(null, view, this.position, -1L);
        view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
        // The scale is reset right away here, whereas the tap path waits 80 ms before resetting
        // it.
        view.animate().setDuration(80).scaleX(1.0f).scaleY(1.0f).start();
        return true;
    }
}
