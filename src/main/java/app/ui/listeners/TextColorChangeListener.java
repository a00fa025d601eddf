/*
 * Applies a picked colour to the mirror edit screen's text. Each pick first turns off export mode,
 * redraws the sticker view and hides its icons, then cuts the '#' colour code out of the
 * textColors entry at the picked position. When activeSnapTag contains the layerOne string, the
 * colour is stored in textColor and applied to the layer-one text view whose tag equals
 * selectedSnapTag. Otherwise the colour is applied to the text sticker whose tag equals
 * selectedTag, followed by setColorForSticker(0.0F). A null activeSnapTag leaves every colour
 * unchanged.
 */
package app.ui.listeners;

import android.graphics.Color;

import com.iambedant.text.OutlineTextView;
import com.lorronex.R;
import com.lorronex.activity.MirrorEditActivity;
import com.xiaopo.flying.sticker.StickerView;

import java.util.Objects;

import app.editor.adapters.ColorPickerAdapter;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class TextColorChangeListener implements ColorPickerAdapter.ColorPickListener {
     public final MirrorEditActivity activity;

     public TextColorChangeListener(MirrorEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onColorPicked(int position, int color) {
        ((StickerView) activity.findCachedView(R.id.stickerView_Editscreen)).exporting = false;
        ((StickerView) activity.findCachedView(R.id.stickerView_Editscreen)).invalidate();
        ((StickerView) activity.findCachedView(R.id.stickerView_Editscreen)).showIcons = false;
        if (activity.activeSnapTag != null) {
            // With ignoreCase false this is a case-sensitive substring test on the active tag.
            if (StringsKt.contains(activity.activeSnapTag, activity.getString(R.string.layerOne), false)) {
                // Color code is the "#RRGGBB" part of the entry
                String colorEntry = activity.textColors.get(position);
                int colorStart = StringsKt.indexOf(activity.textColors.get(position), "#", 0, false);
                int colorEndBase = StringsKt.indexOf(activity.textColors.get(position), "#", 0, false);
                // The slice starts at the first '#' and spans 7 characters. For the entry
                // "red#FF0000", indexOf gives 3 and substring(3, 10) yields "#FF0000". An entry
                // without '#' makes indexOf return -1 and substring throw, and so does one with
                // fewer than six characters after the '#'.
                String colorHex = colorEntry.substring(colorStart, colorEndBase + 7);
                Intrinsics.checkNotNullExpressionValue(colorHex, "this as java.lang.String\u2026ing(startIndex, endIndex)");
                // Color.parseColor throws IllegalArgumentException if the seven characters do not
                // form a colour it accepts.
                activity.textColor = Color.parseColor(colorHex);
                String snapColorEntry = activity.textColors.get(position);
                int snapColorStart = StringsKt.indexOf(activity.textColors.get(position), "#", 0, false);
                int snapColorEndBase = StringsKt.indexOf(activity.textColors.get(position), "#", 0, false);
                // The same slice is taken again for the layer text view below.
                colorHex = snapColorEntry.substring(snapColorStart, snapColorEndBase + 7);
                Intrinsics.checkNotNullExpressionValue(colorHex, "this as java.lang.String\u2026ing(startIndex, endIndex)");

                // Only the first matching layer is recolored; if no tag matches, nothing changes
                // apart from textColor.
                for (int colortpos = 0, snapLayerSize = activity.layerOneViews.size(); colortpos < snapLayerSize; ++colortpos) {
                    // Views and text views are matched by index, as in MirrorRatioClickListener,
                    // and the cast requires the matched entry to be an OutlineTextView.
                    if (Intrinsics.areEqual(activity.layerOneViews.get(colortpos).getTag().toString(), activity.selectedSnapTag)) {
                        Object snapText = activity.textViews.get(colortpos);
                        Intrinsics.checkNotNullExpressionValue(snapText, "snapTextList[i]");
                        ((OutlineTextView) snapText).setTextColor(Color.parseColor(colorHex));
                        return;
                    }
                }

            } else {
                // This branch leaves textColor unchanged; only the matching sticker's own colour
                // is set.
                String colorEntry = activity.textColors.get(position);
                int colorStart = StringsKt.indexOf(activity.textColors.get(position), "#", 0, false);
                int colorEndBase = StringsKt.indexOf(activity.textColors.get(position), "#", 0, false);
                String colorHex = colorEntry.substring(colorStart, colorEndBase + 7);
                Intrinsics.checkNotNullExpressionValue(colorHex, "this as java.lang.String\u2026ing(startIndex, endIndex)");
                // Only the first text sticker whose tag equals selectedTag is recoloured, and
                // setColorForSticker(0.0F) runs on that same sticker before returning.
                for (int index = 0; index < activity.textStickers.size(); ++index) {
                    if (Intrinsics.areEqual(activity.textStickers.get(index).getTag().toString(), activity.selectedTag)) {
                        Objects.requireNonNull(activity.textStickers.get(index));
                        activity.textStickers.get(index).setTextColor(Color.parseColor(colorHex));
                        activity.textStickers.get(index).setColorForSticker(0.0F);
                        return;
                    }
                }
            }
        }

    }
}
