package app.ui.listeners;

import android.graphics.PointF;

import com.lorronex.R;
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
        Intrinsics.checkNotNullParameter(mirrorEditActivity,  "this$0");

        // zoomCapturePending is cleared after the capture, so later runs change nothing. A null center
        // skips the capture and keeps the flag set, so a later run tries again.
        if (mirrorEditActivity.zoomCapturePending && ((SubsamplingScaleImageView) mirrorEditActivity.findCachedView(R.id.imgMiddleBg)).getCenter() != null) {
            PointF center = ((SubsamplingScaleImageView) mirrorEditActivity.findCachedView(R.id.imgMiddleBg)).getCenter();
            Intrinsics.checkNotNull(center);
            mirrorEditActivity.sharedCenter = center;
            float scale = ((SubsamplingScaleImageView) mirrorEditActivity.findCachedView(R.id.imgMiddleBg)).getScale();
            mirrorEditActivity.sharedScale = scale;
            mirrorEditActivity.zoomCapturePending = false;
        }
    }
}
