/*
 * Handles the mirror editor's reset click. It unlocks the sticker view and hides its icons and
 * border, brings back the toolbar, hides the keyboard and the add-image panel, and clears the tool
 * selection. It then closes the currently selected layer panel, if there is one.
 */
package app.ui.listeners;

import android.view.View;

import com.lorronex.R;
import com.lorronex.activity.MirrorEditActivity;
import com.lorronex.croppy.util.extensions.BitmapExtensionsKt;
import com.xiaopo.flying.sticker.StickerView;

public final class MirrorEditResetClick implements View.OnClickListener {
    public final MirrorEditActivity activity;

    public MirrorEditResetClick(MirrorEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        MirrorEditActivity mirrorEditActivity = this.activity;
        ((StickerView) mirrorEditActivity.findCachedView(R.id.stickerView_Editscreen)).setLocked(false);
        ((StickerView) mirrorEditActivity.findCachedView(R.id.stickerView_Editscreen)).showIcons = false;
        ((StickerView) mirrorEditActivity.findCachedView(R.id.stickerView_Editscreen)).showBorder = false;
        mirrorEditActivity.showToolbar();
        mirrorEditActivity.hideKeyboard(mirrorEditActivity);
        mirrorEditActivity.findCachedView(R.id.add_image_raw).setVisibility(View.GONE);
        mirrorEditActivity.clearToolSelection();
        View selectedLayer = mirrorEditActivity.lastSelectedLayerOne;
        // The layer panel and the two shape buttons are only hidden when a layer is selected and
        // currently visible.
        if (selectedLayer != null) {
            if (selectedLayer.getVisibility() == View.VISIBLE) {
                // The hide animation is started and the view is then set GONE straight away, so
                // the view is already gone when the animation begins.
                BitmapExtensionsKt.hideWithAnimation(mirrorEditActivity.lastSelectedLayerOne);
                View layerToHide = mirrorEditActivity.lastSelectedLayerOne;
                layerToHide.setVisibility(View.GONE);
                // Clearing the reference means a second click skips this block.
                mirrorEditActivity.lastSelectedLayerOne = null;
                mirrorEditActivity.findCachedView(R.id.btn_sticker_shape_one).setVisibility(View.GONE);
                mirrorEditActivity.findCachedView(R.id.btn_sticker_shape_two).setVisibility(View.GONE);
            }
        }
    }
}
