/*
 * A Runnable tied to a single filter index. It starts a PreviewLoader task for that filter, using
 * its lowercase name, the index and the activity's preview bitmap. It does so only when the bitmap
 * is non-null; otherwise it returns without effect, and an invalid index throws.
 */
package app.ui.listeners;

import com.lorronex.activity.MirrorEditActivity;

import kotlin.jvm.internal.Intrinsics;

public final class MirrorPreviewTask implements Runnable {
    public final MirrorEditActivity activity;
    public final int index;

    public MirrorPreviewTask(MirrorEditActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public final void run() {
        MirrorEditActivity mirrorActivity = activity;
        int position = index;
        Intrinsics.checkNotNullParameter(mirrorActivity, "this$0");
        if (mirrorActivity.previewBitmap != null) {
            mirrorActivity.new PreviewLoader(mirrorActivity.filterItems.get(position).getFilterName().toLowerCase(), position, mirrorActivity.previewBitmap).execute(new Void[0]);
        }
    }
}
