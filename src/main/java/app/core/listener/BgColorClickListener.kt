package app.core.listener

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.widget.ImageView
import app.editor.adapters.GradientColorAdapter
import com.lorronex.R
import com.lorronex.activity.EditImageActivity

/**
 * A background colour of the category at list position [bgPosition] was picked: a gradient (in the
 * direction the swatch's tap count gives) or a flat colour goes behind the photo.
 */
internal class BgColorClickListener(private val activity: EditImageActivity, private val bgPosition: Int) :
    GradientColorAdapter.OnColorSelectedListener {
    override fun onColorSelected(position: Int, isGradient: Boolean, colorState: Int) {
        activity.releaseStickers()
        if (isGradient) {
            EditImageActivity.applyGradient(activity, position, colorState)
        } else {
            val color = Color.parseColor(activity.bgColorStrings[position].replace("\"", ""))
            activity.findViewById<ImageView>(R.id.ivImageCopy).setImageDrawable(ColorDrawable(color))
        }
    }
}
