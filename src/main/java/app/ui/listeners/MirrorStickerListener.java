/*
 * Receives sticker callbacks for the mirror edit screen's StickerView. The add, delete,
 * zoom-finish and flip callbacks only check their argument. Touch-down and drag-finish turn the
 * border and icons back on, with touch-down resetting sticker state first. A copy request adds a
 * hidden duplicate built from a drawable sticker and posts a StickerPositionRunnable for it. A
 * click either just resets state while the sticker items panel is open, or closes the layer
 * panels, the paid layout and the tool selections before showing the border and icons again.
 */
package app.ui.listeners;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.lorronex.R;
import com.lorronex.activity.MirrorEditActivity;
import com.lorronex.croppy.util.extensions.BitmapExtensionsKt;
import com.xiaopo.flying.sticker.StickerView;

import java.util.Objects;

import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.Sticker;
import app.core.AppConstants;
import kotlin.jvm.internal.Intrinsics;
import kotlin.random.Random;

public final class MirrorStickerListener implements StickerView.OnStickerOperationListener {
    public final MirrorEditActivity activity;

    public MirrorStickerListener(MirrorEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStickerAdded(Sticker sticker) {
        Intrinsics.checkNotNullParameter(sticker, "sticker");
    }

    @Override
    public void onStickerDeleted(Sticker sticker) {
        Intrinsics.checkNotNullParameter(sticker, "sticker");
    }

    @Override
    public void onStickerZoomFinished(Sticker sticker) {
        Intrinsics.checkNotNullParameter(sticker, "sticker");
    }

    @Override
    public void onStickerFlipped(Sticker sticker) {
        Intrinsics.checkNotNullParameter(sticker, "sticker");

    }

    @Override
    public void onStickerTouchedDown(Sticker sticker) {
        Intrinsics.checkNotNullParameter(sticker, "sticker");
        // State is reset before showBorder and showIcons are set, so both flags end up true
        // whatever the reset did to them.
        activity.resetStickerState();
        ((StickerView) activity.findCachedView(R.id.stickerView_Editscreen)).showBorder = true;
        ((StickerView) activity.findCachedView(R.id.stickerView_Editscreen)).showIcons = true;
    }

    @Override
    public void onStickerCopyRequested(Sticker sticker) {
        Intrinsics.checkNotNullParameter(sticker, "sticker");
        // The cast assumes every sticker reaching this callback is a DrawableSticker; any other type throws
        // ClassCastException, which the outer catch only logs.
        final DrawableSticker oldStickerd = (DrawableSticker) sticker;
        Objects.requireNonNull(activity);
        try {
            // The copy is built from the original's drawable, starts invisible and is added at
            // once, so its index in the sticker list can be handed to the positioning runnable.
            final DrawableSticker newStickerd = new DrawableSticker(oldStickerd.getDrawable());
            newStickerd.setVisible(false);
            ((StickerView) activity.findCachedView(R.id.stickerView_Editscreen)).addSticker(newStickerd);
            // Store original properties
            final double originalRotation = oldStickerd.getAngle();
            // Scaled width and height are read from the original before the copy is placed. For
            // example, a default width of 150 and a scaled width of 300 give a relativeWidth of
            // 2.0 below.
            final double originalWidth = oldStickerd.getScaledWidth();
            final double originalHeight = oldStickerd.getScaledHeight();

            // Calculate width/height relative to the default size
            final double relativeWidth = originalWidth / AppConstants.DEFAULT_WIDTH;
            final double relativeHeight = originalHeight / AppConstants.DEFAULT_HEIGHT;
            oldStickerd.getCenterPoint();
            oldStickerd.getCenterPoint();
            // Index of the newly added sticker
            final int duplicateIndex = ((StickerView) activity.findCachedView(R.id.stickerView_Editscreen)).getStickers().indexOf(newStickerd);
            final StickerView stickerView = ((StickerView) activity.findCachedView(R.id.stickerView_Editscreen));
            Intrinsics.checkNotNullExpressionValue(stickerView, "stickerView_Editscreen");
            // Each copy gets two random values in [0.26, 0.6), so repeated copies of one sticker
            // receive different values. The runnable also gets the view, the copy's index and the
            // original's angle.
            Runnable stickerPositionRunnable = new StickerPositionRunnable(relativeWidth, relativeHeight,
                    Random.Default.nextDouble(0.26, 0.6), Random.Default.nextDouble(0.26, 0.6), stickerView, duplicateIndex, originalRotation);
            try {
                // Posting defers the runnable until the view handles its message queue, after this
                // callback and the addSticker call have finished. A failure to post is only
                // printed.
                stickerView.post(stickerPositionRunnable);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            // Log the exception for debugging purposes
            e.printStackTrace();
        }
    }


    @Override
    public void onStickerClicked(Sticker sticker) {
        Intrinsics.checkNotNullParameter(sticker, "sticker");
        ConstraintLayout constraintLayout = (ConstraintLayout) activity.findCachedView(R.id.bottomStrickerItemsLayout_Editscreen);
        Intrinsics.checkNotNullExpressionValue(constraintLayout, "bottomStrickerItemsLayout_Editscreen");
        // With the sticker items panel open, a click only resets state and re-enables the border
        // and icons; panels and tool selections are left as they are.
        if (constraintLayout.getVisibility() == View.VISIBLE) {
            activity.resetStickerState();
            ((StickerView) activity.findCachedView(R.id.stickerView_Editscreen)).showBorder = true;
            ((StickerView) activity.findCachedView(R.id.stickerView_Editscreen)).showIcons = true;
            return;
        }
        // Otherwise the editing UI is closed step by step: state is reset, saving is finished,
        // both tool selections are cleared and the toolbar is shown.
        activity.resetStickerState();
        activity.finishSaving();
        activity.clearTopToolSelection();
        activity.showToolbar();
        activity.clearToolSelection();
        // Each visible layer panel is hidden with an animation, then forced to GONE together with
        // its veil. The activity's remembered panel is cleared, so later clicks skip it through
        // the null check.
        if (activity.lastSelectedLayerTwo != null) {
            Intrinsics.checkNotNull(activity.lastSelectedLayerTwo);
            if (activity.lastSelectedLayerTwo.getVisibility() == View.VISIBLE) {
                BitmapExtensionsKt.hideWithAnimation(activity.lastSelectedLayerTwo);
                View lastSelectedLayerTwo = activity.lastSelectedLayerTwo;
                Intrinsics.checkNotNull(lastSelectedLayerTwo);
                lastSelectedLayerTwo.setVisibility(View.GONE);
                activity.findCachedView(R.id.layerTwoVeil).setVisibility(View.GONE);
                activity.setLastSelectedLayerTwoView(null);
            }
        }
        if (activity.lastSelectedLayerOne != null) {
            Intrinsics.checkNotNull(activity.lastSelectedLayerOne);
            if (activity.lastSelectedLayerOne.getVisibility() == View.VISIBLE) {
                BitmapExtensionsKt.hideWithAnimation(activity.lastSelectedLayerOne);
                View lastSelectedLayerOne = activity.lastSelectedLayerOne;
                Intrinsics.checkNotNull(lastSelectedLayerOne);
                lastSelectedLayerOne.setVisibility(View.GONE);
                activity.findCachedView(R.id.layerOneVeil).setVisibility(View.GONE);
                activity.setLastSelectedLayerOneView(null);
            }
        }
        // When a fallback view is set, the selection in rvMainTools_Editscreen is switched to it,
        // with 0 passed as the last argument.
        if (activity.fallbackView != null) {
            View nextFallbackView = activity.fallbackView;
            Intrinsics.checkNotNull(nextFallbackView);
            RecyclerView recyclerView = (RecyclerView) activity.findCachedView(R.id.rvMainTools_Editscreen);
            Intrinsics.checkNotNullExpressionValue(recyclerView, "rvMainTools_Editscreen");
            Objects.requireNonNull(activity);
            activity.switchSelectedView(nextFallbackView, recyclerView, 0);
        }
        ConstraintLayout constraintLayout2 = (ConstraintLayout) activity.findCachedView(R.id.paidlayout);
        Intrinsics.checkNotNullExpressionValue(constraintLayout2, "paidlayout");
        // The paid layout is hidden the same way, and only when it is visible.
        if (constraintLayout2.getVisibility() == View.VISIBLE) {
            BitmapExtensionsKt.hideWithAnimation((ConstraintLayout) activity.findCachedView(R.id.paidlayout));
            activity.findCachedView(R.id.paidlayout).setVisibility(View.GONE);
        }
        ((StickerView) activity.findCachedView(R.id.stickerView_Editscreen)).showBorder = true;
        ((StickerView) activity.findCachedView(R.id.stickerView_Editscreen)).showIcons = true;
    }

    @Override
    public void onStickerDragFinished(Sticker sticker) {
        // After a drag the border and icons are forced back on; unlike touch-down, no state reset
        // happens here.
        Intrinsics.checkNotNullParameter(sticker, "sticker");
        ((StickerView) activity.findCachedView(R.id.stickerView_Editscreen)).showBorder = true;
        ((StickerView) activity.findCachedView(R.id.stickerView_Editscreen)).showIcons = true;
    }
}
