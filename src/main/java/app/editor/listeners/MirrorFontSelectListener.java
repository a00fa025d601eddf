/*
 * Applies a font picked in FontAdapter to the text being edited in MirrorEditActivity. First it
 * clears the sticker view's exporting flag and hides its icons and border. If the activity's
 * activeSnapTag starts with the layerOne string, it finds the layer-one view whose tag equals
 * selectedSnapTag and sets the font on the text view at the same index, recording the path with
 * setLastFontTag. Otherwise it finds the text sticker whose tag equals selectedTag and sets its
 * font and font name, then calls setColorForSticker(0.0F). Only the first match is changed.
 */
package app.editor.listeners;

import android.graphics.Typeface;

import app.editor.adapters.FontAdapter;
import com.iambedant.text.OutlineTextView;
import com.lorronex.R;
import com.lorronex.activity.MirrorEditActivity;
import com.xiaopo.flying.sticker.StickerView;

import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class MirrorFontSelectListener implements FontAdapter.FontSelectListener {

    //region Properties
    public final MirrorEditActivity activity;
    //endregion

    public MirrorFontSelectListener(MirrorEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFontSelected(int position, String fonPath) {
        Intrinsics.checkNotNullParameter(fonPath, "fonPath");
        StickerView stickerView = (StickerView) activity.findCachedViewById(R.id.stickerView_Editscreen);
        // The exporting flag is cleared before invalidate, so the redraw uses the non-exporting
        // state.
        stickerView.exporting = false;
        stickerView.invalidate();
        ((StickerView) activity.findCachedViewById(R.id.stickerView_Editscreen)).showIcons = false;
        ((StickerView) activity.findCachedViewById(R.id.stickerView_Editscreen)).showBorder = false;
        String activeSnapTag = activity.activeSnapTag;
        // With no active tag, nothing changes beyond the sticker view flags set above.
        if (activeSnapTag != null) {
            // Snap text layers are edited directly; otherwise the matching text sticker is updated
            if (StringsKt.startsWith(activeSnapTag, activity.getString(R.string.layerOne), false)) {
                // layerOneViews and textViews are parallel lists: the index that matches in one
                // picks the text view in the other.
                for (int index = 0; index < activity.layerOneViews.size(); index++) {
                    if (activity.layerOneViews.get(index).getTag().toString().equals(activity.selectedSnapTag)) {
                        Object textView = activity.textViews.get(index);
                        Intrinsics.checkNotNullExpressionValue(textView, "snapTextList[i]");
                        OutlineTextView outlineTextView = (OutlineTextView) textView;
                        activity.setLastFontTag(fonPath);
                        outlineTextView.setTypeface(Typeface.createFromAsset(activity.getAssets(), fonPath));
                        return;
                    }
                }
                // A layer-one tag with no matching view returns without touching the text
                // stickers.
                return;
            }
            for (int index = 0; index < activity.textStickers.size(); index++) {
                if (activity.textStickers.get(index).getTag().toString().equals(activity.selectedTag)) {
                    // A new Typeface is created from the asset for each selection. Both the
                    // Typeface and its path are stored on the sticker, the path through
                    // setFontName.
                    Typeface createFromAsset = Typeface.createFromAsset(activity.getAssets(), fonPath);
                    Objects.requireNonNull(activity.textStickers.get(index));
                    activity.textStickers.get(index).setFont(createFromAsset);
                    activity.textStickers.get(index).setFontName(fonPath);
                    activity.textStickers.get(index).setColorForSticker(0.0F);
                    return;
                }
            }
        }
    }
}
