/*
 * Applies a picked colour to the first text view whose tag matches the selected tag, then stops.
 */
package app.core.listener

import android.graphics.Color
import app.editor.adapters.ColorPickerAdapter
import com.lorronex.activity.EditImageActivity

/** A text colour was picked: the selected text (tag equal to selectedTextArtTag) takes it. */
class TextColorClickListener(private val activity: EditImageActivity) : ColorPickerAdapter.ColorPickListener {
    override fun onColorPicked(position: Int, mode: Int) {
        val entry = activity.fontNameList[position]
        // Takes the seven characters from the first '#'. For example, "Red #FF0000" gives
        // "#FF0000". An entry without '#' throws.
        val color = Color.parseColor(entry.substring(entry.indexOf("#"), entry.indexOf("#") + 7))
        for (textArt in activity.textArtViewList) {
            if (textArt.tag.toString() == activity.selectedTextArtTag) {
                textArt.setTextColor(color)
                textArt.setColorForSticker(0f)
                return
            }
        }
    }
}
