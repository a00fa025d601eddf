/*
 * Touch handler for the mirror edit screen that resets editing state on any touch and never
 * consumes the event. Both branches take the sticker view out of export mode, hide its icons and
 * border, and call resetStickerState. When activeSnapTag equals the stickers string, that is all.
 * Otherwise it also finishes saving, clears the top tool selection and shows the toolbar. It then
 * closes any visible layer panels with their veils, switches the main tools list to fallbackView
 * when one is set, hides the paid layout and clears the tool selection.
 */
package app.ui.listeners;

import android.view.MotionEvent;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.lorronex.R;
import com.lorronex.activity.MirrorEditActivity;
import com.lorronex.croppy.util.extensions.BitmapExtensionsKt;
import com.xiaopo.flying.sticker.StickerView;

import kotlin.jvm.internal.Intrinsics;

public final class MirrorTouchResetListener implements View.OnTouchListener {

    public final MirrorEditActivity mirrorActivity;

    public MirrorTouchResetListener(MirrorEditActivity mirrorActivity) {
        this.mirrorActivity = mirrorActivity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        MirrorEditActivity mirrorActivity = this.mirrorActivity;
        Intrinsics.checkNotNullParameter(mirrorActivity,  "this$0");

        // Intrinsics.areEqual is null-safe, so a null activeSnapTag takes the else branch.
        if (Intrinsics.areEqual(mirrorActivity.activeSnapTag, mirrorActivity.getString(R.string.stickers))) {
            StickerView stickerView = (StickerView) mirrorActivity.findCachedView(R.id.stickerView_Editscreen);
            stickerView.exporting = false;
            stickerView.invalidate();

            StickerView stickerView2 = (StickerView) mirrorActivity.findCachedView(R.id.stickerView_Editscreen);
            stickerView2.showIcons = false;
            stickerView2.showBorder = false;

            mirrorActivity.resetStickerState();
        } else {
            StickerView stickerView3 = (StickerView) mirrorActivity.findCachedView(R.id.stickerView_Editscreen);
            stickerView3.exporting = false;
            stickerView3.invalidate();

            StickerView stickerView4 = (StickerView) mirrorActivity.findCachedView(R.id.stickerView_Editscreen);
            stickerView4.showIcons = false;
            stickerView4.showBorder = false;

            mirrorActivity.resetStickerState();
            mirrorActivity.finishSaving();
            mirrorActivity.clearTopToolSelection();
            mirrorActivity.showToolbar();

            // Each panel is hidden only while visible, and its field is nulled afterwards so the
            // next touch skips it.
            View view2 = mirrorActivity.lastSelectedLayerTwo;
            if (view2 != null && view2.getVisibility() == View.VISIBLE) {
                // The layer-two panel closes before layer one, and each hides only its own veil.
                BitmapExtensionsKt.hideWithAnimation(mirrorActivity.lastSelectedLayerTwo);
                mirrorActivity.lastSelectedLayerTwo.setVisibility(View.GONE);
                mirrorActivity.findCachedView(R.id.layerTwoVeil).setVisibility(View.GONE);
                mirrorActivity.lastSelectedLayerTwo = null;
            }

            View view3 = mirrorActivity.lastSelectedLayerOne;
            if (view3 != null && view3.getVisibility() == View.VISIBLE) {
                BitmapExtensionsKt.hideWithAnimation(mirrorActivity.lastSelectedLayerOne);
                mirrorActivity.lastSelectedLayerOne.setVisibility(View.GONE);
                mirrorActivity.findCachedView(R.id.layerOneVeil).setVisibility(View.GONE);
                mirrorActivity.lastSelectedLayerOne = null;
            }

            View view4 = mirrorActivity.fallbackView;
            if (view4 != null) {
                RecyclerView recyclerView = (RecyclerView) mirrorActivity.findCachedView(R.id.rvMainTools_Editscreen);
                Intrinsics.checkNotNullExpressionValue(recyclerView,  "rvMainTools_Editscreen");
                // switchSelectedView receives fallbackView, the main tools list and index 0.
                mirrorActivity.switchSelectedView(view4, recyclerView, 0);
            }

            ConstraintLayout constraintLayout = (ConstraintLayout) mirrorActivity.findCachedView(R.id.paidlayout);
            Intrinsics.checkNotNullExpressionValue(constraintLayout,  "paidlayout");
            if (constraintLayout.getVisibility() == View.VISIBLE) {
                BitmapExtensionsKt.hideWithAnimation(mirrorActivity.findCachedView(R.id.paidlayout));
                mirrorActivity.findCachedView(R.id.paidlayout).setVisibility(View.GONE);
            }

            mirrorActivity.clearToolSelection();
        }
        // Returning false lets the touched view and its parents still handle the event.
        return false;
    }
}
