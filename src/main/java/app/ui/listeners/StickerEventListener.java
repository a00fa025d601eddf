/*
 * Reacts to sticker events on the edit screen's sticker view. Touch-down, click and drag-finish
 * each end by setting showBorder and showIcons on that view, and touch-down and click clear the
 * activity's sticker selection first. A click while the sticker items panel is hidden also closes
 * the open tool panels, layer views and paid layout. A copy request adds a hidden duplicate of the
 * sticker and posts a StickerEntryAnimation that receives the original's size ratios, its angle
 * and a random position. Added, deleted, zoom and flip events only check their argument for null.
 */
package app.ui.listeners;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.lorronex.R;
import com.lorronex.activity.EditActivity;
import com.lorronex.croppy.util.extensions.BitmapExtensionsKt;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.Sticker;

import app.core.AppConstants;
import kotlin.jvm.internal.Intrinsics;
import kotlin.random.Random;

public final class StickerEventListener implements StickerView.OnStickerOperationListener {
    public final EditActivity activity;

    public StickerEventListener(EditActivity activity) {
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
        EditActivity editActivity = activity;
        // The activity's selection is cleared before the view's border and icon flags are turned
        // on.
        editActivity.clearStickerSelection();
        ((StickerView) activity.findCachedView(R.id.stickerView_Editscreen)).showBorder = true;
        ((StickerView) activity.findCachedView(R.id.stickerView_Editscreen)).showIcons = true;
    }

    @Override
    public void onStickerCopyRequested(Sticker sticker) {
        Intrinsics.checkNotNullParameter(sticker, "sticker");
        EditActivity editActivity = activity;
        // The cast expects a DrawableSticker; any other type throws ClassCastException here,
        // before the try block, so it is not caught by this method.
        DrawableSticker original = (DrawableSticker) sticker;
        try {
            // The copy reuses the original's drawable and is marked invisible before being added
            // to the sticker view.
            DrawableSticker copy = new DrawableSticker(original.getDrawable());
            copy.setVisible(false);
            ((StickerView) editActivity.findCachedView(R.id.stickerView_Editscreen)).addSticker(copy);
            double top_sub, left_sub, strikeCx, strikeCy;
            // top_sub keeps the original's angle, and the two ratios express its scaled size
            // against the default dimensions. For example, a scaled width of 300 with a
            // DEFAULT_WIDTH of 600 would give 0.5.
            top_sub = original.getAngle();
            left_sub = original.getScaledWidth();
            strikeCx = left_sub / AppConstants.DEFAULT_WIDTH;
            strikeCy = ((double) original.getScaledHeight()) /
                    AppConstants.DEFAULT_HEIGHT;
            original.getCenterPoint();
            original.getCenterPoint();
            // The copy's index is looked up after it was added, so the animation can address that
            // entry. indexOf returns -1 if the copy is not in the list.
            int copyIndex = ((StickerView) editActivity.findCachedView(R.id.stickerView_Editscreen)).getStickers().indexOf
                    (copy);
            StickerView stickerView = (StickerView) editActivity.findCachedView(R.id.stickerView_Editscreen);
            Intrinsics.checkNotNullExpressionValue(stickerView, "stickerView_Editscreen");
            Random.Default random = Random.Default;
            // Each coordinate is drawn uniformly from 0.26 inclusive up to 0.6 exclusive, so
            // successive copies land at varied positions within that band.
            double randomX = random.nextDouble(0.26, 0.6);
            double randomY = random.nextDouble(0.26, 0.6);
            try {
                StickerEntryAnimation entryAnimation;
                entryAnimation = new StickerEntryAnimation(strikeCx, strikeCy, randomX, randomY, stickerView, copyIndex, top_sub);
                // Posting defers the animation to the view's message queue, so it starts after the
                // current event handling finishes.
                stickerView.post(entryAnimation);
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onStickerClicked(Sticker sticker) {
        Intrinsics.checkNotNullParameter(sticker, "sticker");
        EditActivity editActivity = activity;
        View itemsLayout = (ConstraintLayout) editActivity.findCachedView
                (R.id.bottomStrickerItemsLayout_Editscreen);
        Intrinsics.checkNotNullExpressionValue(itemsLayout, "bottomStrickerItemsLayout_Editscreen");
        // While the sticker items panel is visible, a click only refreshes the selection and keeps
        // that panel open. Otherwise the other panels are closed first.
        if (itemsLayout.getVisibility() == View.VISIBLE) {
            editActivity.clearStickerSelection();
            ((StickerView) editActivity.findCachedView(R.id.stickerView_Editscreen)).showBorder = true;
            ((StickerView) editActivity.findCachedView(R.id.stickerView_Editscreen)).showIcons = true;
        }
        else {
            editActivity.clearStickerSelection();
            editActivity.resetToolHighlight();
            editActivity.resetLoadingState();
            editActivity.deselectShapeIcons();
            editActivity.showToolbar();
            editActivity.clearToolSelection();
            // Each layer view is hidden only if it is currently visible. Its veil is hidden too
            // and its reference is cleared, so a later click skips it.
            if (editActivity.lastSelectedLayerTwoView != null &&
                    editActivity.lastSelectedLayerTwoView.getVisibility() == View.VISIBLE) {
                BitmapExtensionsKt.hideWithAnimation(editActivity.lastSelectedLayerTwoView);
                editActivity.lastSelectedLayerTwoView.setVisibility(View.GONE);
                editActivity.findCachedView(R.id.layerTwoVeil).setVisibility(View.GONE);
                editActivity.setLastSelectedLayerTwoView(null);
            }
            if (editActivity.lastSelectedLayerOneView != null &&
                    editActivity.lastSelectedLayerOneView.getVisibility() == View.VISIBLE) {
                BitmapExtensionsKt.hideWithAnimation(editActivity.lastSelectedLayerOneView);
                editActivity.lastSelectedLayerOneView.setVisibility(View.GONE);
                editActivity.findCachedView(R.id.layerOneVeil).setVisibility(View.GONE);
                editActivity.setLastSelectedLayerOneView(null);
            }
            // When an active panel view is recorded, it is handed to switchPanel together with the
            // main tools list.
            if (editActivity.activeView != null) {
                View activeView = editActivity.activeView;
                Intrinsics.checkNotNull(activeView);
                RecyclerView toolsList = (RecyclerView) editActivity.findCachedView(R.id.rvMainTools_Editscreen);
                Intrinsics.checkNotNullExpressionValue(toolsList, "rvMainTools_Editscreen");
                editActivity.switchPanel(activeView, toolsList, 0);
            }
            // The itemsLayout variable is reused for the paid layout, which is hidden with
            // animation only when it is visible.
            itemsLayout = (ConstraintLayout) editActivity.findCachedView(R.id.paidlayout);
            Intrinsics.checkNotNullExpressionValue(itemsLayout, "paidlayout");
            if (itemsLayout.getVisibility() == View.VISIBLE) {
                BitmapExtensionsKt.hideWithAnimation((ConstraintLayout) editActivity.findCachedView(R.id.paidlayout));
                editActivity.findCachedView(R.id.paidlayout).setVisibility(View.GONE);
            }
            ((StickerView) editActivity.findCachedView(R.id.stickerView_Editscreen)).showBorder = true;
            ((StickerView) editActivity.findCachedView(R.id.stickerView_Editscreen)).showIcons = true;
        }
    }

    @Override
    public void onStickerDragFinished(Sticker sticker) {
        // After a drag, the border and icons are turned back on without clearing the selection.
        Intrinsics.checkNotNullParameter(sticker, "sticker");
        ((StickerView) activity.findCachedView
                (R.id.stickerView_Editscreen)).showBorder = true;
        ((StickerView) activity.findCachedView
                (R.id.stickerView_Editscreen)).showIcons = true;
    }
}
