package app.core.util

import androidx.recyclerview.widget.RecyclerView

/** The selected row of one list; a change redraws the list it is attached to. */
class SelectionState {
    var selectedPosition = -1
    private var recyclerView: RecyclerView? = null

    fun attachToRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
    }

    fun selectItem(position: Int, selected: Boolean) {
        selectedPosition = if (selected) position else -1
        recyclerView?.adapter?.notifyDataSetChanged()
    }

    fun setSelection(position: Int, selected: Boolean) = selectItem(position, selected)
}
