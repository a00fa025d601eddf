package com.lorronex.listeners

import android.view.View
import com.lorronex.activity.MyCreationActivity
import com.lorronex.activity.MyCreationActivity.MyCreationAdapter

/**
 * Tap on a MyCreationActivity thumbnail: in selection mode it selects or unselects the thumbnail,
 * otherwise it goes to the adapter's item listener (which opens the picture).
 */
class ThumbnailClickListener(
    private val adapter: MyCreationAdapter,
    private val holder: MyCreationAdapter.ThumbnailHolder,
    private val position: Int
) : View.OnClickListener {

    override fun onClick(view: View?) {
        if (MyCreationActivity.selectionMode) {
            ThumbnailLongClickListener.toggleSelection(position, holder)
        } else {
            adapter.itemListener?.onItemClick(position, holder)
        }
    }
}
