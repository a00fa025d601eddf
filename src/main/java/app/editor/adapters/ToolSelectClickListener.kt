/*
 * Handles a tap on a ToolsAdapter row with no debounce. It reports the position, selects by label,
 * then forces the tapped row's flag on.
 */
package app.editor.adapters

import android.view.View
import com.lorronex.model.ToolsModel

internal class ToolSelectClickListener(
    private val itemViewHolder: ToolsAdapter.ToolViewHolder,
    private val adapter: ToolsAdapter,
    private val position: Int,
    private val mainToolItem: ToolsModel
) : View.OnClickListener {
    override fun onClick(view: View) {
        if (itemViewHolder.adapterPosition != -1) {
            adapter.listener.onItemClick(position)
            adapter.selectToolByName(mainToolItem.toolLabel!!)
            // Clears only the first flagged row, which selectToolByName may just have set. The
            // tapped row is flagged last, so it ends up selected either way.
            for (j in adapter.ratioItemList.indices) {
                if (adapter.ratioItemList[j].toolIsSelected) {
                    adapter.ratioItemList[j].toolIsSelected = false
                    adapter.notifyDataSetChanged()
                    break
                }
            }
            adapter.ratioItemList[position].toolIsSelected = true
            adapter.notifyDataSetChanged()
            adapter.selectedPosition = position
        }
    }
}
