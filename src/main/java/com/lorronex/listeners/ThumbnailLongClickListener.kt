package com.lorronex.listeners

import android.view.View
import com.lorronex.activity.MyCreationActivity
import com.lorronex.activity.MyCreationActivity.MyCreationAdapter

/**
 * Long press on a MyCreationActivity thumbnail: selects or unselects it.
 */
class ThumbnailLongClickListener(
    private val adapter: MyCreationAdapter,
    private val position: Int,
    private val holder: MyCreationAdapter.ThumbnailHolder
) : View.OnLongClickListener {

    override fun onLongClick(view: View?): Boolean {
        toggleSelection(position, holder)
        return true
    }

    companion object {
        /**
         * Flips the thumbnail's flag and its overlay, and updates the counter. The first selection
         * swaps the toolbar for the selection bar (counter, select all, delete); unselecting the
         * last one swaps them back.
         */
        fun toggleSelection(position: Int, holder: MyCreationAdapter.ThumbnailHolder) {
            val flags = MyCreationActivity.getSelectedFlags()
            flags[position] = !flags[position]
            MyCreationActivity.selectedCount += if (flags[position]) 1 else -1
            MyCreationActivity.selectionMode = MyCreationActivity.selectedCount > 0
            MyCreationActivity.selectAllActive = MyCreationActivity.selectedCount == flags.size
            holder.selectedOverlay.visibility = if (flags[position]) View.VISIBLE else View.GONE
            MyCreationActivity.selectCounter.text = MyCreationActivity.selectedCount.toString()
            MyCreationActivity.toolbar.visibility = if (MyCreationActivity.selectionMode) View.GONE else View.VISIBLE
            MyCreationActivity.selectionOptions.visibility = if (MyCreationActivity.selectionMode) View.VISIBLE else View.GONE
        }
    }
}
