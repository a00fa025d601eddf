/*
 * Click handler that commits or discards the text typed in edtText. It first resets the sticker
 * view, shows the toolbar, and hides the keyboard and the snapLayerTwoLayout_Editscreen view.
 * Empty or whitespace-only text discards the entry and closes the open layer panels. Other text
 * either updates the tool label while an existing text is being edited, or adds a new text
 * sticker; either way snapTag is applied again. The field is then emptied, and any exception is
 * printed instead of thrown.
 */
package app.ui.listeners;

import android.text.Editable;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import com.lorronex.R;
import com.lorronex.activity.EditActivity;
import com.lorronex.croppy.util.extensions.BitmapExtensionsKt;
import com.xiaopo.flying.sticker.StickerView;

import kotlin.jvm.internal.Intrinsics;

public final class EditTextApplyClickListener implements View.OnClickListener {
    public final EditActivity editActivity;

    public EditTextApplyClickListener(EditActivity editActivity) {
        this.editActivity = editActivity;
    }

    @Override
    public final void onClick(View view) {
        EditActivity editActivity = this.editActivity;
        Intrinsics.checkNotNullParameter(editActivity,  "this$0");
        try {
            StickerView stickerView = (StickerView) editActivity.findCachedView(R.id.stickerView_Editscreen);
            stickerView.exporting = false;
            stickerView.invalidate();

            StickerView stickerView2 = (StickerView) editActivity.findCachedView(R.id.stickerView_Editscreen);
            stickerView2.showIcons = false;
            stickerView2.showBorder = false;

            editActivity.showToolbar();
            editActivity.hideKeyboard(editActivity);
            editActivity.findCachedView(R.id.snapLayerTwoLayout_Editscreen).setVisibility(View.GONE);

            Editable editableText = ((AppCompatEditText) editActivity.findCachedView(R.id.edtText)).getText();
            Intrinsics.checkNotNull(editableText);

            // Text such as "   " has length 3 but fails hasNonWhitespace, so it is discarded the
            // same way as an empty field.
            if (editableText.length() <= 0 || editableText.length() == 0 || !editActivity.hasNonWhitespace(editableText.toString())) {
                editActivity.clearToolSelection();
                editActivity.deselectShapeIcons();

                if (editActivity.lastSelectedLayerOneView != null && 
                    editActivity.lastSelectedLayerOneView.getVisibility() == View.VISIBLE) {

                    BitmapExtensionsKt.hideWithAnimation(editActivity.lastSelectedLayerOneView);
                    editActivity.lastSelectedLayerOneView.setVisibility(View.GONE);
                    editActivity.lastSelectedLayerOneView = null;

                    editActivity.findCachedView(R.id.layerOneVeil).setVisibility(View.GONE);
                    editActivity.findCachedView(R.id.layerTwoVeil).setVisibility(View.GONE);
                }

                // Both layer panels are hidden with their references cleared. Closing the second
                // panel hides only the R.id.layerTwoVeil view.
                if (editActivity.lastSelectedLayerTwoView != null && 
                    editActivity.lastSelectedLayerTwoView.getVisibility() == View.VISIBLE) {

                    BitmapExtensionsKt.hideWithAnimation(editActivity.lastSelectedLayerTwoView);
                    editActivity.lastSelectedLayerTwoView.setVisibility(View.GONE);
                    editActivity.lastSelectedLayerTwoView = null;
                    editActivity.findCachedView(R.id.layerTwoVeil).setVisibility(View.GONE);
                }

                // After the panels close, the bottom frame ratio is set to 0.0.
                editActivity.setBottomFrameRatio(0.0d);
            } else {
                // The flag is reset after one use, so the next apply adds a new sticker unless
                // something sets it again.
                if (editActivity.isEditingExistingText) {
                    editActivity.updateToolLabel(editableText.toString());
                    editActivity.isEditingExistingText = false;
                } else {
                    editActivity.addTextSticker(editableText.toString());
                }
                // Runs after both the update and the add path, with whatever snapTag currently
                // holds.
                editActivity.applySnapSelection(editActivity.snapTag);
            }
            ((AppCompatEditText) editActivity.findCachedView(R.id.edtText)).setText("");

        } catch (Exception e2) {
            // Any exception above lands here, including checkNotNull failing on a null field text;
            // the steps after it, such as clearing edtText, are then skipped.
            e2.printStackTrace();
        }
    }
}
