/*
 * Receives a color pick from ColorPickerAdapter and writes it into the edit screen's state. It
 * first takes the sticker view out of export mode and hides its icons; a null activeSnapTag then
 * ends the call. The color comes from editActivity.textColors at the picked position, cut down to
 * a seven-character hex code. It is applied to the first matching entry: the snap view tagged
 * snapTag, or the sticker tagged selectedStickerTag. The mode argument is not read.
 */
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
    public void onColorPicked(int position, int mode) {
        StickerView stickerView = (StickerView) editActivity.findCachedView(R.id.stickerView_Editscreen);
        stickerView.exporting = false;
        stickerView.invalidate();

        StickerView stickerView2 = (StickerView) editActivity.findCachedView(R.id.stickerView_Editscreen);
        stickerView2.showIcons = false;

        EditActivity editActivity = this.editActivity;
        String activeSnapTag = editActivity.activeSnapTag;

        // With a null activeSnapTag the pick is ignored.
        if (activeSnapTag != null) {
            if (activeSnapTag.contains(editActivity.getString(R.string.sticker_selected))) {
                EditActivity editActivity2 = this.editActivity;
                // Cuts out '#' and the six characters after it, so an entry "color #1E88E5 x"
                // gives "#1E88E5". If the entry has no '#', indexOf returns -1 and substring
                // throws; fewer than six characters after '#' also throws.
                String substring = editActivity2.textColors.get(position)
                    .substring(editActivity2.textColors.get(position).indexOf("#"),
                    this.editActivity.textColors.get(position).indexOf("#") + 7);
                Intrinsics.checkNotNullExpressionValue(substring,  "this as java.lang.String…ing(startIndex, endIndex)");

                EditActivity editActivity3 = this.editActivity;
                // textColor holds the parsed color int.
                editActivity3.textColor = Color.parseColor(substring);
                EditActivity editActivity4 = this.editActivity;
                String substring2 = editActivity4.textColors.get(position)
                    .substring(editActivity4.textColors.get(position).indexOf("#"),
                    this.editActivity.textColors.get(position).indexOf("#") + 7);
                Intrinsics.checkNotNullExpressionValue(substring2,  "this as java.lang.String…ing(startIndex, endIndex)");

                EditActivity editActivity5 = this.editActivity;
                // snapViews and textViews are read as parallel lists, so the index of the matching
                // tag in snapViews picks the text view at the same index. Only the first match is
                // colored, because break ends the loop; with no match nothing is colored, though
                // textColor is already set.
                int size = editActivity5.snapViews.size();
                int i = 0;
                while (i < size) {
                    int next = i + 1;
                    if (Intrinsics.areEqual(editActivity5.snapViews.get(i).getTag().toString(), editActivity5.snapTag)) {
                        OutlineTextView textView = editActivity5.textViews.get(i);
                        Intrinsics.checkNotNullExpressionValue(textView,  "snapTextList[i]");
                        textView.setTextColor(Color.parseColor(substring2));
                        break;
                    }
                    i = next;
                }
            } else {
                EditActivity editActivity6 = this.editActivity;
                String substring3 = editActivity6.textColors.get(position)
                    .substring(editActivity6.textColors.get(position).indexOf("#"),
                    this.editActivity.textColors.get(position).indexOf("#") + 7);
                Intrinsics.checkNotNullExpressionValue(substring3,  "this as java.lang.String…ing(startIndex, endIndex)");

                EditActivity editActivity7 = this.editActivity;
                int size2 = editActivity7.stickerList.size();
                int i = 0;
                while (i < size2) {
                    int next = i + 1;
                    // Tags are compared as strings, so the sticker's tag object must render to the
                    // same text as selectedStickerTag.
                    if (Intrinsics.areEqual(editActivity7.stickerList.get(i).getTag().toString(), editActivity7.selectedStickerTag)) {
                        Objects.requireNonNull(editActivity7.stickerList.get(i));
                        editActivity7.stickerList.get(i).setTextColor(Color.parseColor(substring3));
                        // setColorForSticker(0.0f) is called after the text color is set, and
                        // break leaves the remaining stickers untouched.
                        editActivity7.stickerList.get(i).setColorForSticker(0.0f);
                        break;
                    }
                    i = next;
                }
            }
        }
    }
}
