/*
 * Shows two fixed rows ahead of the category rows and marks the one whose index equals the shared
 * SelectionState's selectedPosition. A tap writes the row into that state, whose
 * notifyDataSetChanged redraws every row so only the new row shows its mark, then passes the same
 * index to itemListener.
 */
package app.core.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.core.util.SelectionState
import com.bumptech.glide.Glide
import com.lorronex.R
import com.lorronex.model.Category

/**
 * The editor's background choices: row 0 none, row 1 the blurred photo, then one row per
 * background category (categories[position - 2]). A tap selects the row and reports it.
 */
class BackgroundAdapter(
    private val context: Context,
    private val selection: SelectionState,
    private val categories: ArrayList<Category.Data>
) : RecyclerView.Adapter<BackgroundAdapter.ViewHolder>() {

    var itemListener: BackgroundItemListener? = null

    interface BackgroundItemListener {
        fun onItemSelected(position: Int)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById(R.id.ivRowImage)
        val name: TextView = view.findViewById(R.id.tvRowName)
        val selected: ImageView = view.findViewById(R.id.ivBgSelect)
    }

    /**
     * Two extra rows come before the categories: with 3 categories the list has 5 rows, and row 4
     * binds categories[2].
     */
    override fun getItemCount() = categories.size + 2

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_edit_image_row, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The recycled image is cleared first, because rows 0 and 1 load no image and would
        // otherwise keep a category's picture.
        holder.image.setImageDrawable(null)
        when (position) {
            0 -> holder.name.setText(R.string.label_none)
            1 -> holder.name.setText(R.string.label_blur)
            else -> {
                val category = categories[position - 2]
                holder.name.text = category.name
                Glide.with(context).load(category.preview_image.folder_path + category.preview_image.name).into(holder.image)
            }
        }
        holder.selected.visibility = if (position == selection.selectedPosition) View.VISIBLE else View.GONE
        holder.itemView.setOnClickListener {
            // The position is read when the tap happens, not taken at bind time, so it matches the
            // row's current place in the list.
            val clicked = holder.adapterPosition
            selection.selectItem(clicked, true)
            itemListener?.onItemSelected(clicked)
        }
    }
}
