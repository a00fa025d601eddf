package app.ui.listeners;

import com.lorronex.R;
import com.lorronex.activity.MirrorEditActivity;
import com.lorronex.mirrorview.SubsamplingScaleImageView;

/**
 * Applies the stored {@code cornerRadius} and {@code lastTouchPoint} to all six mirror
 * image views, if a point has been stored.
 *
 * @see MirrorEditActivity#lastTouchPoint
 * @see MirrorEditActivity#cornerRadius
 */
public final class MirrorRefreshImagesRunnable implements Runnable {

    private final MirrorEditActivity activity;

    public MirrorRefreshImagesRunnable(MirrorEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Without a stored touch point no view is changed, even if cornerRadius is set.
        if (activity.lastTouchPoint != null) {
            ((SubsamplingScaleImageView) activity.findCachedView(R.id.imgMiddleBg))
                    .applyTransform(activity.cornerRadius, activity.lastTouchPoint);
            ((SubsamplingScaleImageView) activity.findCachedView(R.id.imgMiddleBg1))
                    .applyTransform(activity.cornerRadius, activity.lastTouchPoint);
            ((SubsamplingScaleImageView) activity.findCachedView(R.id.imgMiddleBg2))
                    .applyTransform(activity.cornerRadius, activity.lastTouchPoint);
            ((SubsamplingScaleImageView) activity.findCachedView(R.id.imgMiddleBg3))
                    .applyTransform(activity.cornerRadius, activity.lastTouchPoint);
            ((SubsamplingScaleImageView) activity.findCachedView(R.id.imgMiddleBg4))
                    .applyTransform(activity.cornerRadius, activity.lastTouchPoint);
            ((SubsamplingScaleImageView) activity.findCachedView(R.id.imgMiddleBg5))
                    .applyTransform(activity.cornerRadius, activity.lastTouchPoint);
        }
    }
}
