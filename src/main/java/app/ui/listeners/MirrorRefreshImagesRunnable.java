package app.ui.listeners;

import com.lorronex.R;
import com.lorronex.activity.MirrorEditActivity;
import com.lorronex.mirrorview.SubsamplingScaleImageView;

/**
 * Applies the stored {@code sharedScale} and {@code sharedCenter} to all six mirror
 * image views, if a point has been stored.
 *
 * @see MirrorEditActivity#sharedCenter
 * @see MirrorEditActivity#sharedScale
 */
public final class MirrorRefreshImagesRunnable implements Runnable {

    private final MirrorEditActivity activity;

    public MirrorRefreshImagesRunnable(MirrorEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Without a stored touch point no view is changed, even if sharedScale is set.
        if (activity.sharedCenter != null) {
            ((SubsamplingScaleImageView) activity.findCachedView(R.id.imgMiddleBg))
                    .applyTransform(activity.sharedScale, activity.sharedCenter);
            ((SubsamplingScaleImageView) activity.findCachedView(R.id.imgMiddleBg1))
                    .applyTransform(activity.sharedScale, activity.sharedCenter);
            ((SubsamplingScaleImageView) activity.findCachedView(R.id.imgMiddleBg2))
                    .applyTransform(activity.sharedScale, activity.sharedCenter);
            ((SubsamplingScaleImageView) activity.findCachedView(R.id.imgMiddleBg3))
                    .applyTransform(activity.sharedScale, activity.sharedCenter);
            ((SubsamplingScaleImageView) activity.findCachedView(R.id.imgMiddleBg4))
                    .applyTransform(activity.sharedScale, activity.sharedCenter);
            ((SubsamplingScaleImageView) activity.findCachedView(R.id.imgMiddleBg5))
                    .applyTransform(activity.sharedScale, activity.sharedCenter);
        }
    }
}
