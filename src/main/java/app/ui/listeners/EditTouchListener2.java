package app.ui.listeners;

import android.view.MotionEvent;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.lorronex.activity.EditActivity;
import com.lorronex.croppy.util.extensions.BitmapExtensionsKt;
import com.xiaopo.flying.sticker.StickerView;

import java.util.Objects;

/**
 * Touch handler for the edit screen. It clears sticker selection and, in the second branch, closes
 * open panels and menus.
 */
public final class EditTouchListener2 implements View.OnTouchListener {
    public final EditActivity activity;

    public EditTouchListener2(EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        EditActivity editActivity = this.activity;

        // When the border color matches this string resource, only the sticker selection is
        // cleared and the panels stay as they are.
        if (Objects.equals(editActivity.activeSnapTag, editActivity.getString(2131886396))) {
            StickerView stickerView = (StickerView) editActivity.findCachedView(2131362612);
            stickerView.exporting = false;
            stickerView.invalidate();
            ((StickerView) editActivity.findCachedView(2131362612)).showIcons = false;
            ((StickerView) editActivity.findCachedView(2131362612)).showBorder = false;
            editActivity.clearStickerSelection();
        } else {
            StickerView stickerView = (StickerView) editActivity.findCachedView(2131362612);
            stickerView.exporting = false;
            stickerView.invalidate();
            ((StickerView) editActivity.findCachedView(2131362612)).showIcons = false;
            ((StickerView) editActivity.findCachedView(2131362612)).showBorder = false;
            editActivity.clearStickerSelection();
            editActivity.resetToolHighlight();
            editActivity.resetLoadingState();
            editActivity.deselectShapeIcons();
            editActivity.showToolbar();
            View view = editActivity.lastSelectedLayerTwoView;
            if (view != null) {
                // 0 is View.VISIBLE and 8 is View.GONE. A panel is hidden and forgotten only when
                // it is currently visible.
                if (view.getVisibility() == 0) {
                    BitmapExtensionsKt.hideWithAnimation(editActivity.lastSelectedLayerTwoView);
                    view = editActivity.lastSelectedLayerTwoView;
                    view.setVisibility(8);
                    editActivity.findCachedView(2131362314).setVisibility(8);
                    // Setting the field to null means a later touch skips this block until another
                    // layer view is selected.
                    editActivity.lastSelectedLayerTwoView = null;
                }
            }
            view = editActivity.lastSelectedLayerOneView;
            if (view != null) {
                if (view.getVisibility() == 0) {
                    BitmapExtensionsKt.hideWithAnimation(editActivity.lastSelectedLayerOneView);
                    view = editActivity.lastSelectedLayerOneView;
                    view.setVisibility(8);
                    editActivity.findCachedView(2131362313).setVisibility(8);
                    editActivity.lastSelectedLayerOneView = null;
                }
            }
            view = editActivity.activeView;
            if (view != null) {
                RecyclerView recyclerView = (RecyclerView) editActivity.findCachedView(2131362494);
                // The active view, if any, is passed to switchPanel together with the list view
                // and 0.
                editActivity.switchPanel(view, recyclerView, 0);
            }
            view = (ConstraintLayout) editActivity.findCachedView(2131362427);
            boolean paidLayout = view.getVisibility() == 0;
            if (paidLayout) {
                BitmapExtensionsKt.hideWithAnimation((ConstraintLayout) editActivity.findCachedView(2131362427));
                ((ConstraintLayout) editActivity.findCachedView(2131362427)).setVisibility(8);
            }
            editActivity.clearToolSelection();
        }
        // Returning false leaves the touch unconsumed, so the touched view still handles it.
        return false;
    }
}
