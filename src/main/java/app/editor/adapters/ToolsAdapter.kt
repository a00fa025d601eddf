/*
 * Binds ToolsModel items into rows with a label and an icon, drawing each row as selected or not
 * from its own toolIsSelected flag. Those flags hold the selection state. selectToolByName and
 * ToolSelectClickListener rewrite them and call notifyDataSetChanged so the rows redraw, while
 * selectedPosition only records the last tapped index.
 */
package app.editor.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.lorronex.R
import com.lorronex.model.ToolsModel
import java.util.ArrayList

class ToolsAdapter(val context: Context, val ratioItemList: ArrayList<ToolsModel>, recyclerView: RecyclerView) :
    RecyclerView.Adapter<ToolsAdapter.ToolViewHolder>() {
    /**
     * Stays -1 until a tap; row highlighting does not read it.
     */
    var selectedPosition = -1
    lateinit var listener: OnToolSelectedListener

    override fun getItemCount(): Int {
        return ratioItemList.size
    }

    /**
     * RecyclerView uses this only when stable ids are enabled; items with equal hash codes get
     * equal ids.
     */
    override fun getItemId(i: Int): Long {
        return ratioItemList[i].hashCode().toLong()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ToolViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_ratio_item, parent, false)
        return ToolViewHolder(view)
    }

    override fun onBindViewHolder(itemViewHolder: ToolViewHolder, position: Int) {
        val itemView = itemViewHolder.itemView
        val mainToolItem = ratioItemList[position]
        // A selected row uses the accent color and the selected icon; any other row uses the
        // disabled color and the unselected icon.
        if (mainToolItem.toolIsSelected) {
            itemView.findViewById<AppCompatTextView>(R.id.tvToolLable).setTextColor(ContextCompat.getColor(context, R.color.colorAccentTransparentActive))
            itemView.findViewById<AppCompatImageView>(R.id.imgToolIcon).setImageResource(mainToolItem.toolImageSelected)
        } else {
            itemView.findViewById<AppCompatTextView>(R.id.tvToolLable).setTextColor(ContextCompat.getColor(context, R.color.colorDisabledMain))
            itemView.findViewById<AppCompatImageView>(R.id.imgToolIcon).setImageResource(mainToolItem.toolImageUnSelected)
        }

        itemView.findViewById<AppCompatTextView>(R.id.tvToolLable).text = mainToolItem.toolLabel

        itemView.setOnClickListener(ToolSelectClickListener(itemViewHolder, this, position, mainToolItem))
    }


    /**
     * Clears every flag and flags each row whose label matches the name, ignoring case. It returns
     * the last matching index, or 0 when nothing matches, so a result of 0 can also mean no match.
     * Labels Crop, Rotate and crop with the name "CROP" flag rows 0 and 2 and return 2.
     */
    fun selectToolByName(toolName: String): Int {
        var posCounter = 0
        try {
            for (i in 0 until ratioItemList.size) {
                if (ratioItemList[i].toolIsSelected) {
                    ratioItemList[i].toolIsSelected = false
                }
                if (toolName.isNotEmpty()) {
                    if (ratioItemList[i].toolLabel.equals(toolName, ignoreCase = true)) {
                        ratioItemList[i].toolIsSelected = true
                        posCounter = i
                    }
                } else {
                    // An empty name flags row 0 on each pass; with an empty list the loop never
                    // runs, so row 0 is not read.
                    ratioItemList[0].toolIsSelected = true
                }
            }
            notifyDataSetChanged()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return posCounter
    }


    inner class ToolViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    interface OnToolSelectedListener {
        fun onItemClick(position: Int)
    }
}
