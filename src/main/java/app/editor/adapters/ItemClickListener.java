/*
 * Forwards a tap on a UserFileAdapter row to the adapter's onItemClickListener, passing the bind
 * position, an id of -1 and no AdapterView. Then, 80 ms later, a ScaleResetRunnable animates the
 * row back to full size.
 */
package app.editor.adapters;

import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

import kotlin.jvm.internal.Intrinsics;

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
        Intrinsics.checkNotNullParameter(this.adapter, "this$0");
        AdapterView.OnItemClickListener itemClickListener = this.adapter.onItemClickListener;
        // Throws if the adapter's onItemClickListener was never set.
        Intrinsics.checkNotNull(itemClickListener);
        itemClickListener.onItemClick(null, view, this.position, -1L);
        // The no-argument Handler binds to the calling thread's looper, which for click callbacks
        // is the main thread.
        new Handler().postDelayed(new ScaleResetRunnable(view), 80L);
    }
}
