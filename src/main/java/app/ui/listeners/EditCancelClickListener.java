/*
 * Click handler that backs out of text entry on the edit screen without applying anything. It
 * takes the sticker view out of export mode and hides its icons and border. It then shows the
 * toolbar, hides the keyboard and the snapLayerTwoLayout_Editscreen view, and clears the tool
 * selection. If a first-layer panel is showing, it animates that panel away and hides both veils.
 */
package app.ui.listeners;

import android.view.View;

import com.lorronex.R;
import com.lorronex.activity.EditActivity;
import com.lorronex.croppy.util.extensions.BitmapExtensionsKt;
import com.xiaopo.flying.sticker.StickerView;

import kotlin.jvm.internal.Intrinsics;

public final class EditCancelClickListener implements View.OnClickListener {
    public final EditActivity editActivity;

    public EditCancelClickListener(EditActivity editActivity) {
        this.editActivity = editActivity;
    }

    @Override
    public final void onClick(View view) {
        EditActivity editActivity = this.editActivity;
        Intrinsics.checkNotNullParameter(editActivity,  "this$0");

        // invalidate() makes the view redraw with exporting turned off.
        StickerView stickerView = (StickerView) editActivity.findCachedView(R.id.stickerView_Editscreen);
        stickerView.exporting = false;
        stickerView.invalidate();

        StickerView stickerView2 = (StickerView) editActivity.findCachedView(R.id.stickerView_Editscreen);
        stickerView2.showIcons = false;
        stickerView2.showBorder = false;

        editActivity.showToolbar();
        editActivity.hideKeyboard(editActivity);

        editActivity.findCachedView(R.id.snapLayerTwoLayout_Editscreen).setVisibility(View.GONE);
        editActivity.clearToolSelection();

        if (editActivity.lastSelectedLayerOneView != null && 
            editActivity.lastSelectedLayerOneView.getVisibility() == View.VISIBLE) {

            BitmapExtensionsKt.hideWithAnimation(editActivity.lastSelectedLayerOneView);
            editActivity.lastSelectedLayerOneView.setVisibility(View.GONE);
            // Clearing the reference means the next cancel or apply finds no open first-layer
            // panel and skips this block.
            editActivity.lastSelectedLayerOneView = null;

            editActivity.findCachedView(R.id.layerOneVeil).setVisibility(View.GONE);
            editActivity.findCachedView(R.id.layerTwoVeil).setVisibility(View.GONE);
        }
    }
}
