package app.editor.adapters;

import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

import i.i.b.g_2;

/**
 * Forwards a tap on a user file row to the adapter's item click listener, then restores the row's
 * scale.
 */
public final class ItemClickListener implements View.OnClickListener {

    //region Properties
    public final UserFileAdapter adapter;
    public final int position;
    //endregion

    public ItemClickListener(UserFileAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        g_2.e(this.adapter, "this$0");
        AdapterView.OnItemClickListener itemClickListener = this.adapter.itemClickListener;
        // The adapter must have an item click listener set before rows are tapped.
        g_2.c(itemClickListener);
        itemClickListener.onItemClick(null, view, this.position, -1L);
        // Resets the scale 80 ms later, matching the release animation of TouchScaleListener.
        new Handler().postDelayed(new ScaleResetRunnable(view), 80L);
    }
}
