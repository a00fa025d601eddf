/*
 * Shows color swatches whose mode comes from the RecyclerView tag: plain colors, or gradient
 * entries parsed into a two-stop top-to-bottom GradientDrawable. Each tap goes through
 * GradientToggleClickListener. It marks the row selected, reports it with the row's current
 * gradientStates entry, advances that entry and rebinds all rows. The selected row shows
 * selectedIndicator, and also gradientIndicator when a two-color gradient is drawn.
 */
package app.editor.adapters

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.lorronex.R
import de.hdodenhof.circleimageview.CircleImageView

internal class GradientColorAdapter(
    private val context: Context,
    private val colorList: List<String>,
    private val recyclerView: RecyclerView

) : RecyclerView.Adapter<GradientColorAdapter.ColorViewHolder>() {

    /**
     * -1 means nothing is selected, so no indicator shows until the first tap.
     */
    var selectedPosition: Int = -1
    /**
     * Holds one counter per color, each cycling from 0 to 3 on taps. It is sized once from
     * colorList, so indexes match only while the list length stays the same.
     */
    var gradientStates: IntArray = IntArray(colorList.size)
    /**
     * Must be set before the first tap, or the click throws.
     */
    lateinit var listener: OnColorSelectedListener

    interface OnColorSelectedListener {
        fun onColorSelected(position: Int, isGradient: Boolean, colorState: Int)
    }

    override fun getItemCount() = colorList.size

    override fun onBindViewHolder(holder: ColorViewHolder, position: Int) {
        // The caller must set the tag to a Boolean; a missing tag or a tag of another type makes
        // this cast throw.
        val isGradient = recyclerView.tag as Boolean

        if (isGradient) {
            if (position != -1 && colorList.isNotEmpty() && position < colorList.size) {
                // Drops the first character, so "[#FF0000,#0000FF]" becomes "#FF0000,#0000FF]" and
                // splits into "#FF0000" and "#0000FF]".
                val gradData = colorList[position].substring(1, colorList[position].length)
                val arr = gradData.split(",")
                // Takes the seven characters from the first '#', giving "#FF0000" in the example.
                // A part with no '#', or too short, makes substring throw.
                val startColor = arr[0].substring(arr[0].indexOf("#"), arr[0].indexOf("#") + 7)
                // Strings of nine characters or fewer are taken to hold only one color, so no
                // gradient is drawn and the row shows that color.
                if (colorList[position].length > 9) {
                    val stopData = colorList[position].substring(1, colorList[position].length)
                    val stopParts = stopData.split(",")
                    // In the example the second part gives "#0000FF", which leaves out the
                    // trailing bracket.
                    val stopColor = stopParts[1].substring(stopParts[1].indexOf("#"), stopParts[1].indexOf("#") + 7)

                    val colors = intArrayOf(Color.parseColor(startColor), Color.parseColor(stopColor))
                    val gd = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors)
                    // Gives the drawable a 500 by 500 intrinsic size.
                    gd.setSize(500, 500)
                    holder.colorImage.setImageDrawable(gd)
                    if (position == selectedPosition) {
                        holder.gradientIndicator.visibility = View.VISIBLE
                    } else
                        holder.gradientIndicator.visibility = View.GONE
                } else {
                    holder.colorImage.setImageDrawable(ColorDrawable(Color.parseColor(startColor)))
                    holder.gradientIndicator.visibility = View.GONE
                }
            }

        } else {
            // Plain mode strips quote characters before parsing, so "\"#00FF00\"" becomes
            // "#00FF00".
            val cleanColor = colorList[position].replace("\"", "")
            holder.colorImage.setImageDrawable(ColorDrawable(Color.parseColor(cleanColor)))
        }

        // 🔷 Selection indicator
        if (selectedPosition == position) {
            holder.selectedIndicator.visibility = View.VISIBLE
        } else
            holder.selectedIndicator.visibility = View.GONE

        // 🔷 Tap selects the color and cycles its gradient state
        holder.itemView.setOnClickListener(
            GradientToggleClickListener(
                holder,
                this,
                position,
                isGradient
            )
        )
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ColorViewHolder {
        val v = LayoutInflater.from(context).inflate(
            R.layout.layout_color_item,
            viewGroup,
            false
        )
        return ColorViewHolder(v)
    }

    class ColorViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val colorImage: CircleImageView = view.findViewById(R.id.imgColor)
        val gradientIndicator: AppCompatImageView =
            view.findViewById(R.id.imgGradient)
        val selectedIndicator: AppCompatImageView =
            view.findViewById(R.id.imgShowing)
    }
}
