/*
 * A Runnable bound to one filter position. When run, and only if the mirror activity already has a
 * preview bitmap, it starts a PreviewLoader with that filter's lowercase name, the position and
 * the bitmap. Without a bitmap it does nothing, and an out-of-range position throws.
 */
package app.ui.listeners;

import com.lorronex.activity.MirrorEditActivity;

import kotlin.jvm.internal.Intrinsics;

public final class MirrorPreviewRetryTask implements Runnable {
    public final MirrorEditActivity activity;
    public final int index;

    public MirrorPreviewRetryTask(MirrorEditActivity activity, int index) {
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
