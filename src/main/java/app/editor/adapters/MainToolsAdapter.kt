/*
 * Drives a RecyclerView row of editor tools from a list of ToolsModel, recoloring the selected
 * tool's label and premium icon and swapping its icon image. Selection is stored in the models'
 * toolIsSelected flags and in selectedPosition, and updateSelection, selectTool and
 * selectToolByName change both, then redraw every row with notifyDataSetChanged. Row width is
 * fixed at construction from the screen width, which requires the context to be an Activity.
 * Clicks are handed to ToolItemClickListener together with the holder, this adapter and the row's
 * position.
 */
package app.editor.adapters

import android.app.Activity
import android.content.Context
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.core.AppConstants
import com.lorronex.R
import com.lorronex.croppy.util.extensions.floatToInt
import com.lorronex.croppy.util.extensions.stringEquals
import com.lorronex.model.ToolsModel

class MainToolsAdapter(
    context: Context,
    rvMainTools_Editscreen: RecyclerView,
    mainToolList: ArrayList<ToolsModel>,
    mode: Int
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var mainToolList: ArrayList<ToolsModel> = ArrayList()
    var context: Context
    /**
     * Set only by updateSelection when it gets an in-range position, and used there as the scroll
     * target.
     */
    var currentPosition: Int
    var mode: Int
    var recyclerView: RecyclerView?
    var itemWidth = 0f

    /**
     * -1 means no row is selected; onBindViewHolder compares it with each row's position.
     */
    var selectedPosition = -1
    var previousPosition = -1

    /**
     * lateinit, so reading it before setOnToolSelectedListener throws
     * UninitializedPropertyAccessException.
     */
    lateinit var listener: OnToolSelectedListener

    interface OnToolSelectedListener{
        fun onToolSelected(previous : Int, new : Int)
    }

    override fun getItemCount(): Int {
        return mainToolList.size
    }
    override fun getItemId(position: Int): Long {
        // Uses the model's hashCode, so two models that hash alike yield the same id.
        return mainToolList[position].hashCode().toLong()
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ToolViewHolder) {
            val contentView = holder.itemView
            val itemLayout = contentView.findViewById<ConstraintLayout>(R.id.toolItemLayout)
            itemLayout.minWidth = floatToInt(itemWidth)
            val toolModel = mainToolList[position]
            // In ORIENTATION_DEFAULT mode the premium icon is hidden, though it is still tinted
            // below.
            if (mode == AppConstants.ORIENTATION_DEFAULT) {
                val rightVip = contentView.findViewById<AppCompatImageView>(R.id.premium_icon)
                rightVip.visibility = View.GONE
            }

            // A row draws as selected only when its flag is set and selectedPosition equals this
            // position; updateSelection, selectTool and selectToolByName move both.
            if (toolModel.toolIsSelected && selectedPosition == position) {
                contentView.findViewById<AppCompatTextView>(R.id.toolName)
                    .setTextColor(ContextCompat.getColor(context, R.color.tool_selected))
                contentView.findViewById<AppCompatImageView>(R.id.toolIcon)
                    .setImageResource(toolModel.toolImageSelected)
                val rightVip = contentView.findViewById<AppCompatImageView>(R.id.premium_icon)
                rightVip.setColorFilter(ContextCompat.getColor(context, R.color.tool_selected))
            } else {
                contentView.findViewById<AppCompatTextView>(R.id.toolName)
                    .setTextColor(ContextCompat.getColor(context, R.color.white))
                contentView.findViewById<AppCompatImageView>(R.id.toolIcon)
                    .setImageResource(toolModel.toolImageUnSelected)
                val rightVip = contentView.findViewById<AppCompatImageView>(R.id.premium_icon)
                rightVip.setColorFilter(ContextCompat.getColor(context, R.color.white))
            }
            contentView.findViewById<AppCompatTextView>(R.id.toolName).text = toolModel.toolLabel
            val itemClickListener = ToolItemClickListener(holder, this, position, toolModel)
            contentView.setOnClickListener(itemClickListener)
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Only SPAN_COUNT mode gets MirrorViewHolder rows from item_tool_mirror; onBindViewHolder
        // binds ToolViewHolder only, so those rows keep their inflated content.
        return if (mode == AppConstants.SPAN_COUNT) {
            val contentView = inflater.inflate(R.layout.item_tool_mirror, parent, false)
             MirrorViewHolder(contentView)
        } else {
            val contentView = inflater.inflate(R.layout.item_tool, parent, false)
            return ToolViewHolder(contentView)
        }
    }

    /**
     * Clears every flag, then flags position when it is in range. For -1 or an index at or past
     * the end nothing is flagged, but selectedPosition and currentPosition keep their old values,
     * so the scroll returns to the last valid selection.
     */
    fun updateSelection(position: Int) {
        for (i in 0 until mainToolList.size) {
            mainToolList[i].toolIsSelected = false
        }
        if (position != -1 && position < mainToolList.size) {
            mainToolList[position].toolIsSelected = true
            currentPosition = position
            selectedPosition = position
            notifyDataSetChanged()
        } else {
            notifyDataSetChanged()
        }
        if (recyclerView != null && currentPosition != -1) {
            recyclerView!!.scrollToPosition(currentPosition)
        }
    }

    fun setOnToolSelectedListener(listener: OnToolSelectedListener) {
        this.listener = listener
    }

    /**
     * Clears only the first flagged tool it finds, which assumes at most one is flagged, then
     * flags position; position must be a valid index of mainToolList.
     */
    fun selectTool(position: Int) {
        for (i in 0 until mainToolList.size) {
            if (mainToolList[i].toolIsSelected) {
                mainToolList[i].toolIsSelected = false
                notifyDataSetChanged()
                break
            }
        }
        mainToolList[position].toolIsSelected = true
        selectedPosition = position
        notifyDataSetChanged()
    }

    /**
     * Flags and returns the index whose label matches toolName through stringEquals with true as
     * third argument. With an empty name tool 0 is flagged; with no match nothing is flagged, yet
     * 0 is returned and stored. Example: labels Crop and Filter with name Filter clear both flags,
     * flag index 1 and return 1; with repeated labels the last match wins.
     */
    fun selectToolByName(toolName: String): Int {
        var selected = 0
        try {
            for (i in 0 until mainToolList.size) {
                if (mainToolList[i].toolIsSelected) {
                    mainToolList[i].toolIsSelected = false
                }
                if (toolName.isEmpty()) {
                    mainToolList[0].toolIsSelected = true
                    selected = 0
                } else if (stringEquals(
                        mainToolList[i].toolLabel,
                        toolName,
                        true
                    )
                ) {
                    mainToolList[i].toolIsSelected = true
                    selected = i
                }
            }
            selectedPosition = selected
            notifyDataSetChanged()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return selected
    }

    init {
        val pkgName: String = Regex("\\.").replace(context.packageName, "_").toLowerCase()
        val displayMetrics = DisplayMetrics()
        (context as Activity).windowManager.defaultDisplay.getMetrics(displayMetrics)
        // Sizes rows so about 5.8 fit across the screen: a 1080 px wide display gives 1080 / 5.8 ≈
        // 186.2 px minimum width per row.
        itemWidth = displayMetrics.widthPixels / 5.8f
        this.mainToolList = mainToolList
        this.context = context
        this.mode = mode
        this.recyclerView = rvMainTools_Editscreen
        // Stays -1 until updateSelection receives an in-range position, and no scroll happens
        // before that.
        currentPosition = -1
    }
    inner class MirrorViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    inner class ToolViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
