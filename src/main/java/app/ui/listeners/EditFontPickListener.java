/*
 * Receives a font choice from FontAdapter and applies it on the edit screen. After taking the
 * sticker view out of export mode and hiding its icons and border, it branches on activeSnapTag.
 * With the sticker_selected text, it sets the typeface of the text view paired with the snap view
 * tagged snapTag. Otherwise it sets the font and font name on the sticker tagged
 * selectedStickerTag. A null activeSnapTag applies nothing, and the position argument is not read.
 */
package app.ui.listeners;

import android.graphics.Typeface;

import app.editor.adapters.FontAdapter;
import com.iambedant.text.OutlineTextView;
import com.lorronex.R;
import com.lorronex.activity.EditActivity;
import com.xiaopo.flying.sticker.StickerView;

import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

/**
 * Applies a chosen font asset to the selected snap text or to the selected sticker. The branch
 * depends on the same activeSnapTag test as the color picker.
 */
public final class EditFontPickListener implements FontAdapter.FontSelectListener {
    public final EditActivity editActivity;

    public EditFontPickListener(EditActivity editActivity) {
        this.editActivity = editActivity;
    }

    @Override
    public void onFontSelected(int position, String fontPath) {
        // fontPath is an asset path. Typeface.createFromAsset throws if that asset does not exist.
        Intrinsics.checkNotNullParameter(fontPath,  "fonPath");

        StickerView stickerView = (StickerView) editActivity.findCachedView(R.id.stickerView_Editscreen);
        stickerView.exporting = false;
        stickerView.invalidate();

        StickerView stickerView2 = (StickerView) editActivity.findCachedView(R.id.stickerView_Editscreen);
        stickerView2.showIcons = false;
        stickerView2.showBorder = false;

        EditActivity editActivity = this.editActivity;
        String activeSnapTag = editActivity.activeSnapTag;

        if (activeSnapTag != null) {
            if (activeSnapTag.contains(editActivity.getString(R.string.sticker_selected))) {
                EditActivity editActivity2 = this.editActivity;
                // snapViews and textViews are indexed together. The loop stops at the first snap
                // view whose tag string equals snapTag, and nothing changes if none matches.
                int size = editActivity2.snapViews.size();
                int i = 0;
                while (i < size) {
                    int next = i + 1;
                    if (Intrinsics.areEqual(editActivity2.snapViews.get(i).getTag().toString(), editActivity2.snapTag)) {
                        OutlineTextView outlineTextView = editActivity2.textViews.get(i);
                        Intrinsics.checkNotNullExpressionValue(outlineTextView,  "snapTextList[i]");

                        OutlineTextView outlineTextView2 = outlineTextView;
                        EditActivity editActivity3 = this.editActivity;
                        Objects.requireNonNull(editActivity3);
                        Intrinsics.checkNotNullParameter(fontPath,  "<set-?>");
                        // textFontPath stores the font path for the snap branch only.
                        editActivity3.textFontPath = fontPath;
                        // The typeface is loaded from the activity's assets on every pick; this
                        // code keeps no cache of loaded fonts.
                        outlineTextView2.setTypeface(Typeface.createFromAsset(editActivity2.getAssets(), fontPath));
                        break;
                    }
                    i = next;
                }
            } else {
                EditActivity editActivity4 = this.editActivity;
                int size2 = editActivity4.stickerList.size();
                int i = 0;
                while (i < size2) {
                    int next = i + 1;
                    if (Intrinsics.areEqual(editActivity4.stickerList.get(i).getTag().toString(), editActivity4.selectedStickerTag)) {
                        // The typeface is built before the sticker is touched, so a missing asset
                        // throws before setFont or setFontName runs and the sticker keeps its old
                        // font.
                        Typeface typeface = Typeface.createFromAsset(editActivity4.getAssets(), fontPath);

                        Objects.requireNonNull(editActivity4.stickerList.get(i));
                        editActivity4.stickerList.get(i).setFont(typeface);
                        // The sticker keeps the asset path itself as its font name.
                        // setColorForSticker(0.0f) runs after the font is set.
                        editActivity4.stickerList.get(i).setFontName(fontPath);
                        editActivity4.stickerList.get(i).setColorForSticker(0.0f);
                        // Nothing follows the loop, so returning here ends the call just as break
                        // would.
                        return;
                    }
                    i = next;
                }
            }
        }
    }
}
