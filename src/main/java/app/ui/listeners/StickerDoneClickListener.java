/*
 * Handles the done button of the text editor on the mirror edit screen. It resets the sticker
 * view's state, hides the keyboard and the text layer, then reads the typed text. Valid text
 * updates the sticker being edited or adds a new one, then reselects the current tool. Empty or
 * invalid text closes any open panel and sub-panel and resets the preview ratio. The field is
 * cleared either way, and any exception is printed.
 */
package app.ui.listeners;

import android.text.Editable;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import com.lorronex.R;
import com.lorronex.activity.MirrorEditActivity;
import com.lorronex.croppy.util.extensions.BitmapExtensionsKt;
import com.xiaopo.flying.sticker.StickerView;

import kotlin.jvm.internal.Intrinsics;

public final class StickerDoneClickListener implements View.OnClickListener {
    public final MirrorEditActivity activity;

    public StickerDoneClickListener(MirrorEditActivity mirrorEditActivity) {
        this.activity = mirrorEditActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        MirrorEditActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        try {
            StickerView stickerView = (StickerView) activity.findCachedView(R.id.stickerView_Editscreen);
            // The view is redrawn after exporting is reset; the icon and border flags set next are
            // plain field writes, so they show on a later draw.
            stickerView.exporting = false;
            stickerView.invalidate();
            ((StickerView) activity.findCachedView(R.id.stickerView_Editscreen)).showIcons = false;
            ((StickerView) activity.findCachedView(R.id.stickerView_Editscreen)).showBorder = false;
            activity.refreshStickers();
            activity.hideKeyboard(activity);
            activity.findCachedView(R.id.snapLayerTwoLayout_Editscreen).setVisibility(View.GONE);
            Editable text = ((AppCompatEditText) activity.findCachedView(R.id.edtText)).getText();
            Intrinsics.checkNotNull(text);
            // An empty field fails the length checks before isTextValid sees it; both length tests
            // pass exactly when the text is non-empty.
            if (text.length() > 0 && text.length() != 0 && activity.isTextValid(text.toString())) {
                // Update the sticker being edited, otherwise add a new one
                if (activity.isEditingText) {
                    activity.updateTextSticker(text.toString());
                    // The edit flag is cleared after the update, so the next done adds a new
                    // sticker unless editing starts again.
                    activity.isEditingText = false;
                } else {
                    activity.addTextSticker(text.toString());
                }
                activity.selectTool(activity.currentTool);
            } else {
                activity.clearTextSelection();
                activity.resetToolbar();
                // Each open panel is hidden with an animation and also set GONE at once. Its
                // reference is then dropped, so later code sees no panel open.
                View activePanel = activity.activePanel;
                if (activePanel != null) {
                    Intrinsics.checkNotNull(activePanel);
                    if (activePanel.getVisibility() == View.VISIBLE) {
                        BitmapExtensionsKt.hideWithAnimation(activity.activePanel);
                        View activePanel1 = activity.activePanel;
                        Intrinsics.checkNotNull(activePanel1);
                        activePanel1.setVisibility(View.GONE);
                        activity.activePanel = null;
                        // Closing the main panel removes both veils; closing only the sub-panel
                        // removes just the second veil.
                        activity.findCachedView(R.id.layerOneVeil).setVisibility(View.GONE);
                        activity.findCachedView(R.id.layerTwoVeil).setVisibility(View.GONE);
                    }
                }
                View activeSubPanel = activity.activeSubPanel;
                if (activeSubPanel != null) {
                    Intrinsics.checkNotNull(activeSubPanel);
                    if (activeSubPanel.getVisibility() == View.VISIBLE) {
                        BitmapExtensionsKt.hideWithAnimation(activity.activeSubPanel);
                        View activeSubPanel1 = activity.activeSubPanel;
                        Intrinsics.checkNotNull(activeSubPanel1);
                        activeSubPanel1.setVisibility(View.GONE);
                        activity.activeSubPanel = null;
                        activity.findCachedView(R.id.layerTwoVeil).setVisibility(View.GONE);
                    }
                }
                activity.applyRatioToPreviewLayout(0.0);
            }
            ((AppCompatEditText) activity.findCachedView(R.id.edtText)).setText("");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
