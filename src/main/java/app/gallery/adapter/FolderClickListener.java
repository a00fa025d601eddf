/*
 * Forwards a tap on a folder row to the adapter's itemClickListener with the position captured at
 * bind time, a null AdapterView and an id of -1.
 */
package app.gallery.adapter;

import android.view.View;
import android.widget.AdapterView;

import kotlin.jvm.internal.Intrinsics;

public final class FolderClickListener implements View.OnClickListener {
    public final app.gallery.adapter.FolderAdapter adapter;
    public final int position;

    public FolderClickListener(app.gallery.adapter.FolderAdapter folderAdapter, int position) {
        this.adapter = folderAdapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        app.gallery.adapter.FolderAdapter adapter = this.adapter;
        int position = this.position;
        Intrinsics.checkNotNullParameter(adapter, "this$0");
        // The listener is read at click time, so a replacement set on the adapter after binding
        // still takes effect; when it is null the tap does nothing.
        AdapterView.OnItemClickListener onItemClickListener = adapter.itemClickListener;
        if (onItemClickListener != null) {
            Intrinsics.checkNotNull(onItemClickListener);
            onItemClickListener.onItemClick(null, view, position, -1L);
        }
    }
}
