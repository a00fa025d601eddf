/*
 * Touch handler for the editor canvas that drops the current sticker selection and, outside the
 * sticker tab, also closes the editor's open panels. It does not check the event action, so every
 * event of a gesture, from down through each move to up, repeats the whole reset. In the sticker
 * tab only the sticker view is cleared. Elsewhere it also resets tool highlights, loading state
 * and shape icons, shows the toolbar, hides any visible layer panels and the paid layout, and
 * switches the active panel back to index 0. Returning false leaves the event unconsumed, so other
 * handling of the touch still happens.
 */
package app.ui.listeners;

import android.view.MotionEvent;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.lorronex.R;
import com.lorronex.activity.EditActivity;
import com.lorronex.croppy.util.extensions.BitmapExtensionsKt;
import com.xiaopo.flying.sticker.StickerView;

import java.util.Objects;

public final class EditDeselectTouchListener implements View.OnTouchListener {
    public final EditActivity activity;

    public EditDeselectTouchListener(EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        EditActivity editActivity = this.activity;

        // Objects.equals accepts a null activeSnapTag, which counts as not being in the sticker
        // tab and leads to the full reset branch.
        if (Objects.equals(editActivity.activeSnapTag, editActivity.getString(R.string.stickers))) {
            StickerView stickerView = (StickerView) editActivity.findCachedView(R.id.stickerView_Editscreen);
            stickerView.exporting = false;
            // invalidate only schedules a redraw, so the icon and border flags set right after it
            // still apply to that draw.
            stickerView.invalidate();
            ((StickerView) editActivity.findCachedView(R.id.stickerView_Editscreen)).showIcons = false;
            ((StickerView) editActivity.findCachedView(R.id.stickerView_Editscreen)).showBorder = false;
            editActivity.clearStickerSelection();
        } else {
            StickerView stickerView = (StickerView) editActivity.findCachedView(R.id.stickerView_Editscreen);
            stickerView.exporting = false;
            stickerView.invalidate();
            ((StickerView) editActivity.findCachedView(R.id.stickerView_Editscreen)).showIcons = false;
            ((StickerView) editActivity.findCachedView(R.id.stickerView_Editscreen)).showBorder = false;
            editActivity.clearStickerSelection();
            editActivity.resetToolHighlight();
            editActivity.resetLoadingState();
            editActivity.deselectShapeIcons();
            editActivity.showToolbar();
            View view = editActivity.lastSelectedLayerTwoView;
            if (view != null) {
                if (view.getVisibility() == View.VISIBLE) {
                    BitmapExtensionsKt.hideWithAnimation(editActivity.lastSelectedLayerTwoView);
                    view = editActivity.lastSelectedLayerTwoView;
                    view.setVisibility(View.GONE);
                    editActivity.findCachedView(R.id.layerTwoVeil).setVisibility(View.GONE);
                    // Clearing the reference makes later touches skip this panel until a new one
                    // is recorded; layer one below is handled the same way with its own veil.
                    editActivity.lastSelectedLayerTwoView = null;
                }
            }
            view = editActivity.lastSelectedLayerOneView;
            if (view != null) {
                if (view.getVisibility() == View.VISIBLE) {
                    BitmapExtensionsKt.hideWithAnimation(editActivity.lastSelectedLayerOneView);
                    view = editActivity.lastSelectedLayerOneView;
                    view.setVisibility(View.GONE);
                    editActivity.findCachedView(R.id.layerOneVeil).setVisibility(View.GONE);
                    editActivity.lastSelectedLayerOneView = null;
                }
            }
            view = editActivity.activeView;
            if (view != null) {
                RecyclerView recyclerView = (RecyclerView) editActivity.findCachedView(R.id.rvMainTools_Editscreen);
                // The switch back to index 0 of the main tools list happens only while an active
                // panel is recorded.
                editActivity.switchPanel(view, recyclerView, 0);
            }
            view = (ConstraintLayout) editActivity.findCachedView(R.id.paidlayout);
            boolean paidLayout = view.getVisibility() == View.VISIBLE;
            if (paidLayout) {
                BitmapExtensionsKt.hideWithAnimation((ConstraintLayout) editActivity.findCachedView(R.id.paidlayout));
                editActivity.findCachedView(R.id.paidlayout).setVisibility(View.GONE);
            }
            editActivity.clearToolSelection();
        }
        return false;
    }
}
