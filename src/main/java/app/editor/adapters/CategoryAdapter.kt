/*
 * Shows category previews in a RecyclerView, each row at least one 5.8th of the screen wide, with
 * an overlay on the row whose position equals selectedPosition. Binding loads each preview through
 * Glide and attaches a CategoryItemClickListener. That listener reports the tap to listener,
 * stores the new selectedPosition and rebinds every row so the overlay moves.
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
import java.util.ArrayList
import com.lorronex.model.Category

class CategoryAdapter(val context: Context, private val categoriesList: ArrayList<Category.Data>) :
    RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder>() {
    /**
     * Starts at 0, so the first row shows the overlay before any tap.
     */
    var selectedPosition = 0
    /**
     * Must be set before any row is tapped, or the click throws
     * UninitializedPropertyAccessException.
     */
    lateinit var listener: OnCategorySelectedListener
    private var itemWidth = 0f

    override fun getItemCount() = categoriesList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_category_item, parent, false)
        val displayMetrics = DisplayMetrics()
        (context as Activity).windowManager.defaultDisplay.getMetrics(displayMetrics)
        // Recomputed on each holder creation: a 1080 px wide screen gives 186.2, used as a 186 px
        // minimum width. The cast above requires context to be an Activity.
        itemWidth = (displayMetrics.widthPixels / 5.8f)
        return CategoryViewHolder(view)
    }


    override fun onBindViewHolder(itemViewHolder: CategoryViewHolder, position: Int) {
        val itemView = itemViewHolder.itemView
        itemView.findViewById<ConstraintLayout>(R.id.constParent).minWidth = itemWidth.toInt()

        try {
            if (categoriesList[position].preview_image != null && categoriesList[position].preview_image?.folder_path != null && categoriesList[position].preview_image?.name != null) {
                // The size folder sits between path and name, so "frames/" and "a.png" give
                // "frames/320px/a.png" here and "frames/128px/a.png" below.
                val url1 = categoriesList[position].preview_image?.folder_path + "320px/" + categoriesList[position].preview_image?.name
                val url2 = categoriesList[position].preview_image?.folder_path + "128px/" + categoriesList[position].preview_image?.name
                // The 128px request is shown as a thumbnail until the 320px image arrives, and sq
                // shows until either one loads.
                Glide.with(context).load(url1).thumbnail(Glide.with(context).load(url2)).placeholder(R.drawable.sq).into(itemView.findViewById<AppCompatImageView>(R.id.imgFrame))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Only the row equal to selectedPosition shows the overlay; every other row hides it with
        // GONE.
        if (selectedPosition == position) {
            itemView.findViewById<AppCompatImageView>(R.id.imgForegroundTransparent).visibility = View.VISIBLE
        } else {
            itemView.findViewById<AppCompatImageView>(R.id.imgForegroundTransparent).visibility = View.GONE
        }

        // The listener keeps the position passed to this bind, not a later adapter position.
        itemView.setOnClickListener(CategoryItemClickListener(itemViewHolder, this, position))
    }

    fun addCategories(addedList: ArrayList<Category.Data>) {
        // Replaces the contents only while the list is empty; when it already holds items, the
        // call changes nothing.
        if (categoriesList.size <= 0) {
            categoriesList.clear()
            categoriesList.addAll(addedList)
            notifyDataSetChanged()
        }

    }

    inner class CategoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    interface OnCategorySelectedListener {
        fun onCategoryClick(position: Int)
    }
}
