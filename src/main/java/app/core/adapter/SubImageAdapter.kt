/*
 * Lists one category's images with their names and marks the row equal to the shared
 * SelectionState's selectedPosition. A tap stores the row in that state, which redraws every row,
 * then passes the row index and its holder to itemListener. selectedPosition reads through to the
 * shared state, so a selection made elsewhere on that state shows here too.
 */
package app.core.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.core.util.SelectionState
import com.bumptech.glide.Glide
import com.lorronex.R
import com.lorronex.model.DataByCategory

/** The background images of one category; a tap selects the image and reports it with its row. */
class SubImageAdapter(
    private val context: Context,
    private val selection: SelectionState,
    private val items: ArrayList<DataByCategory.Datum>
) : RecyclerView.Adapter<SubImageAdapter.ViewHolder>() {

    var itemListener: SubImageListener? = null

    val selectedPosition: Int
        get() = selection.selectedPosition

    interface SubImageListener {
        fun onItemClicked(position: Int, holder: ViewHolder)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById(R.id.ivRowImage)
        val name: TextView = view.findViewById(R.id.tvRowName)
        val selected: ImageView = view.findViewById(R.id.ivBgSelect)
        val progressbar: ProgressBar = view.findViewById(R.id.progressbar)
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_edit_image_row, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val image = items[position].mainImage
        holder.name.text = items[position].name
        // folderPath and name are joined with nothing between them, so folderPath must end with a
        // separator.
        Glide.with(context).load(image.folderPath + image.name).into(holder.image)
        holder.selected.visibility = if (position == selection.selectedPosition) View.VISIBLE else View.GONE
        holder.itemView.setOnClickListener {
            // The holder goes along with the index, and SubImageItemListener hands it to the
            // activity's background download.
            val clicked = holder.adapterPosition
            selection.selectItem(clicked, true)
            itemListener?.onItemClicked(clicked, holder)
        }
    }
}
