package app.ui.listeners;

import android.graphics.Color;

import app.editor.adapters.ColorPickerAdapter;
import com.iambedant.text.OutlineTextView;
import com.lorronex.R;
import com.lorronex.activity.EditActivity;
import com.xiaopo.flying.sticker.StickerView;

import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

/**
 * Applies a picked color either to the selected snap text or to the selected sticker. Which one
 * depends on whether activeSnapTag contains the sticker_selected string.
 */
public final class EditColorPickListener implements ColorPickerAdapter.ColorPickListener {
    public final EditActivity editActivity;

    public EditColorPickListener(EditActivity editActivity) {
        this.editActivity = editActivity;
    }

    @Override
    public void onColorPicked(int i2, int i3) {
        StickerView stickerView = (StickerView) editActivity.findCachedView(R.id.stickerView_Editscreen);
        stickerView.exporting = false;
        stickerView.invalidate();

        StickerView stickerView2 = (StickerView) editActivity.findCachedView(R.id.stickerView_Editscreen);
        stickerView2.showIcons = false;

        EditActivity editActivity = this.editActivity;
        String str = editActivity.activeSnapTag;

        // With a null activeSnapTag the pick is ignored.
        if (str != null) {
            if (str.contains(editActivity.getString(R.string.sticker_selected))) {
                EditActivity editActivity2 = this.editActivity;
                // The color is cut from the entry as the first "#" plus the six characters after
                // it. For example, "Red #FF0000 x" yields "#FF0000". An entry with no "#", or with
                // fewer than six characters after it, makes substring or parseColor throw.
                String substring = editActivity2.textColors.get(i2)
                    .substring(editActivity2.textColors.get(i2).indexOf("#"),
                    this.editActivity.textColors.get(i2).indexOf("#") + 7);
                Intrinsics.checkNotNullExpressionValue(substring,  "this as java.lang.String…ing(startIndex, endIndex)");

                EditActivity editActivity3 = this.editActivity;
                // textColor holds the parsed color int.
                editActivity3.textColor = Color.parseColor(substring);
                EditActivity editActivity4 = this.editActivity;
                String substring2 = editActivity4.textColors.get(i2)
                    .substring(editActivity4.textColors.get(i2).indexOf("#"),
                    this.editActivity.textColors.get(i2).indexOf("#") + 7);
                Intrinsics.checkNotNullExpressionValue(substring2,  "this as java.lang.String…ing(startIndex, endIndex)");

                EditActivity editActivity5 = this.editActivity;
                int size = editActivity5.snapViews.size();
                int i5 = 0;
                // snapViews and textViews are matched by position, so both lists must stay in the
                // same order. Only the first view whose tag matches is recolored.
                while (i5 < size) {
                    int i6 = i5 + 1;
                    if (Intrinsics.areEqual(editActivity5.snapViews.get(i5).getTag().toString(), editActivity5.snapTag)) {
                        OutlineTextView textView = editActivity5.textViews.get(i5);
                        Intrinsics.checkNotNullExpressionValue(textView,  "snapTextList[i]");
                        textView.setTextColor(Color.parseColor(substring2));
                        break;
                    }
                    i5 = i6;
                }
            } else {
                EditActivity editActivity6 = this.editActivity;
                String substring3 = editActivity6.textColors.get(i2)
                    .substring(editActivity6.textColors.get(i2).indexOf("#"),
                    this.editActivity.textColors.get(i2).indexOf("#") + 7);
                Intrinsics.checkNotNullExpressionValue(substring3,  "this as java.lang.String…ing(startIndex, endIndex)");

                EditActivity editActivity7 = this.editActivity;
                int size2 = editActivity7.stickerList.size();
                int i7 = 0;
                while (i7 < size2) {
                    int i8 = i7 + 1;
                    // Only the first sticker whose tag matches the selected tag is recolored.
                    // setColorForSticker(0) runs after every recolor.
                    if (Intrinsics.areEqual(editActivity7.stickerList.get(i7).getTag().toString(), editActivity7.selectedStickerTag)) {
                        Objects.requireNonNull(editActivity7.stickerList.get(i7));
                        editActivity7.stickerList.get(i7).setTextColor(Color.parseColor(substring3));
                        editActivity7.stickerList.get(i7).setColorForSticker(0.0f);
                        break;
                    }
                    i7 = i8;
                }
            }
        }
    }
}
