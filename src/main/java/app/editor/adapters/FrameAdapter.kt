/*
 * Lists frame previews in a RecyclerView with one extra leading row that shows a fixed original
 * image, so adapter position p maps to categoriesList[p - 1]. Each row gets a minimum width of
 * screen width / 5.8. Its preview loads through Glide as a 320px image with a 128px thumbnail, and
 * the row equal to selectedPosition shows an overlay. Taps go to FrameItemClickListener, which
 * reports the bind-time position to listener, updates selectedPosition and rebinds all rows.
 */
package app.editor.adapters

import android.app.Activity
import android.content.Context
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.lorronex.R
import de.hdodenhof.circleimageview.CircleImageView
import java.util.ArrayList
import com.lorronex.model.Category

internal class FrameAdapter (
    private val context: Context,
    private val categoriesList: ArrayList<Category.Data>
) : RecyclerView.Adapter<FrameAdapter.FrameViewHolder>() {

    /**
     * 0 is the leading original row, so that row is highlighted before any tap.
     */
    var selectedPosition = 0
    /**
     * Must be assigned before any tap, or FrameItemClickListener throws
     * UninitializedPropertyAccessException.
     */
    lateinit var listener: OnFilterSelectedListener
    private var itemWidth = 0f

    interface OnFilterSelectedListener {
        fun onFilterClick(position: Int)
    }

    /**
     * One more than the data size because of the original row: 3 categories give 4 rows.
     */
    override fun getItemCount(): Int = categoriesList.size + 1

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): FrameViewHolder {
        val v = LayoutInflater.from(viewGroup.context).inflate(
            R.layout.layout_filters_item,
            viewGroup,
            false
        )
        // The cast below needs context to be an Activity. A 720 px wide screen gives 124.1, set as
        // a 124 px minimum width.
        val displayMetrics = DisplayMetrics()
        (context as Activity).windowManager.defaultDisplay.getMetrics(displayMetrics)
        itemWidth = displayMetrics.widthPixels / 5.8f
        return FrameViewHolder(v)
    }

    override fun onBindViewHolder(viewHolder: FrameViewHolder, position: Int) {
        val itemViewHolder = viewHolder
        val itemView = viewHolder.itemView
        itemView.findViewById<ConstraintLayout>(R.id.constParent).minWidth =
            itemWidth.toInt()
        if (position == 0) {
            itemView.findViewById<CircleImageView>(R.id.imgFrame)
                .setImageResource(R.drawable.original)
        } else {
            try {
                // Row 2 reads categoriesList[1]. Each !! follows a null check in the same
                // condition, and any exception during the load is only printed.
                if (categoriesList[position - 1].preview_image != null && categoriesList[position - 1].preview_image!!.folder_path != null && categoriesList[position - 1].preview_image!!.name != null) {
                    val url1 = categoriesList[position - 1].preview_image!!.folder_path!! + "320px/" + categoriesList[position - 1].preview_image!!.name
                    val url2 = categoriesList[position - 1].preview_image!!.folder_path!! + "128px/" + categoriesList[position - 1].preview_image!!.name
                    Glide.with(context).load(url1).thumbnail(Glide.with(context).load(url2)).placeholder(
                        R.drawable.sq
                    )
                        .into(
                    itemView.findViewById<CircleImageView>(
                        R.id.imgFrame
                    )
                )
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
        if (selectedPosition == position) {
            itemView.findViewById<AppCompatImageView>(R.id.imgForegroundTransparent).visibility =
                View.VISIBLE
        } else {
            itemView.findViewById<AppCompatImageView>(R.id.imgForegroundTransparent).visibility =
                View.GONE
        }
        // The position passed on counts the leading row, so listener receives 0 for the original
        // image and 1 for the first category.
        itemView.setOnClickListener(
            FrameItemClickListener(
                itemViewHolder,
                this,
                position
            )
        )
    }

    inner class FrameViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
