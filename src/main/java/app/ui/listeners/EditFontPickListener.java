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
    public void onFontSelected(int i2, String str) {
        // str is an asset path. Typeface.createFromAsset throws if that asset does not exist.
        Intrinsics.checkNotNullParameter(str,  "fonPath");

        StickerView stickerView = (StickerView) editActivity.findCachedView(R.id.stickerView_Editscreen);
        stickerView.exporting = false;
        stickerView.invalidate();

        StickerView stickerView2 = (StickerView) editActivity.findCachedView(R.id.stickerView_Editscreen);
        stickerView2.showIcons = false;
        stickerView2.showBorder = false;

        EditActivity editActivity = this.editActivity;
        String str2 = editActivity.activeSnapTag;

        if (str2 != null) {
            if (str2.contains(editActivity.getString(R.string.sticker_selected))) {
                EditActivity editActivity2 = this.editActivity;
                int size = editActivity2.snapViews.size();
                int i5 = 0;
                while (i5 < size) {
                    int i6 = i5 + 1;
                    // snapViews and textViews are paired by index. Only the first text whose tag
                    // matches gets the font.
                    if (Intrinsics.areEqual(editActivity2.snapViews.get(i5).getTag().toString(), editActivity2.snapTag)) {
                        OutlineTextView outlineTextView = editActivity2.textViews.get(i5);
                        Intrinsics.checkNotNullExpressionValue(outlineTextView,  "snapTextList[i]");

                        OutlineTextView outlineTextView2 = outlineTextView;
                        EditActivity editActivity3 = this.editActivity;
                        Objects.requireNonNull(editActivity3);
                        Intrinsics.checkNotNullParameter(str,  "<set-?>");
                        // textFontPath stores the font path for the snap branch only.
                        editActivity3.textFontPath = str;
                        outlineTextView2.setTypeface(Typeface.createFromAsset(editActivity2.getAssets(), str));
                        break;
                    }
                    i5 = i6;
                }
            } else {
                EditActivity editActivity4 = this.editActivity;
                int size2 = editActivity4.stickerList.size();
                int i7 = 0;
                while (i7 < size2) {
                    int i8 = i7 + 1;
                    if (Intrinsics.areEqual(editActivity4.stickerList.get(i7).getTag().toString(), editActivity4.selectedStickerTag)) {
                        // On the first matching sticker, the font, its name and color reset 0 are
                        // applied, and the method returns.
                        Typeface typeface = Typeface.createFromAsset(editActivity4.getAssets(), str);

                        Objects.requireNonNull(editActivity4.stickerList.get(i7));
                        editActivity4.stickerList.get(i7).setFont(typeface);
                        editActivity4.stickerList.get(i7).setFontName(str);
                        editActivity4.stickerList.get(i7).setColorForSticker(0.0f);
                        return;
                    }
                    i7 = i8;
                }
            }
        }
    }
}
