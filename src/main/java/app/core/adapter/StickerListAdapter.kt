/*
 * Shows one sticker image per content item and marks the row whose index equals the shared
 * SelectionState's selectedPosition. A tap records the row in that state, which redraws the whole
 * list, then hands the row index and its holder to the listener set through
 * setStickerItemListener. Without a listener, a tap only moves the mark.
 */
package app.core.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import app.core.util.SelectionState
import com.bumptech.glide.Glide
import com.lorronex.R
import com.lorronex.model.Content

/** The stickers (the server's contents); a tap selects one and reports it with its row. */
class StickerListAdapter(
    private val context: Context,
    private val selection: SelectionState,
    private val items: ArrayList<Content.Data>
) : RecyclerView.Adapter<StickerListAdapter.StickerViewHolder>() {

    private var stickerItemListener: StickerItemListener? = null

    fun setStickerItemListener(listener: StickerItemListener) {
        stickerItemListener = listener
    }

    interface StickerItemListener {
        fun onItemClicked(position: Int, holder: StickerViewHolder)
    }

    class StickerViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById(R.id.ivRowImage)
        val selected: ImageView = view.findViewById(R.id.ivBgSelect)
        val progressbar: ProgressBar = view.findViewById(R.id.progressbar)
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        StickerViewHolder(LayoutInflater.from(context).inflate(R.layout.item_edit_image_row, parent, false))

    override fun onBindViewHolder(holder: StickerViewHolder, position: Int) {
        val image = items[position].main_image
        // The URL is the folder path joined directly to the file name, so folder_path has to end
        // with a separator.
        Glide.with(context).load(image.folder_path + image.name).into(holder.image)
        holder.selected.visibility = if (position == selection.selectedPosition) View.VISIBLE else View.GONE
        holder.itemView.setOnClickListener {
            // The position is taken when the tap happens, not captured at bind time, so it follows
            // the row after list changes.
            val clicked = holder.adapterPosition
            selection.selectItem(clicked, true)
            stickerItemListener?.onItemClicked(clicked, holder)
        }
    }
}
