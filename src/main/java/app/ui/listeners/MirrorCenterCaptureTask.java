package app.ui.listeners;

import android.graphics.PointF;

import com.lorronex.activity.MirrorEditActivity;
import com.lorronex.mirrorview.SubsamplingScaleImageView;

import kotlin.jvm.internal.Intrinsics;

/**
 * Captures the image view's center and T value once, while zoomCapturePending is true.
 */
public final class MirrorCenterCaptureTask implements Runnable {
    public final MirrorEditActivity mirrorActivity;

    public MirrorCenterCaptureTask(MirrorEditActivity mirrorEditActivity) {
        this.mirrorActivity = mirrorEditActivity;
    }

    @Override
    public final void run() {
        MirrorEditActivity mirrorEditActivity = this.mirrorActivity;
        int i2 = MirrorEditActivity.DEFAULT_TOOL_INDEX;
        Intrinsics.checkNotNullParameter(mirrorEditActivity,  "this$0");

        // zoomCapturePending is cleared after the capture, so later runs change nothing. A null center
        // skips the capture and keeps the flag set, so a later run tries again.
        if (mirrorEditActivity.zoomCapturePending && ((SubsamplingScaleImageView) mirrorEditActivity.findCachedView(2131362069)).getCenter() != null) {
            PointF center = ((SubsamplingScaleImageView) mirrorEditActivity.findCachedView(2131362069)).getCenter();
            Intrinsics.checkNotNull(center);
            mirrorEditActivity.sharedCenter = center;
            float f2 = ((SubsamplingScaleImageView) mirrorEditActivity.findCachedView(2131362069)).getScale();
            mirrorEditActivity.sharedScale = f2;
            mirrorEditActivity.zoomCapturePending = false;
        }
    }
}
