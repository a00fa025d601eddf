/*
 * Handles taps on a CategoryAdapter row. After a time-based debounce it notifies the adapter's
 * listener, moves selectedPosition to the tapped row and rebinds all rows.
 */
package app.editor.adapters

import android.os.SystemClock
import android.view.View
import app.core.MediaUtils

internal class CategoryItemClickListener(private val itemViewHolder: CategoryAdapter.CategoryViewHolder, private val adapter: CategoryAdapter, private val position: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        // Shared debounce: ignore taps within 600 ms of the last accepted one
        val canProceed: Boolean
        // Only accepted taps update the timestamp. If the last accepted tap was at 10000 ms, a tap
        // at 10400 is dropped and one at 10600 passes.
        if (SystemClock.elapsedRealtime() - MediaUtils.mLastClickTime < 600) {
            canProceed = false
        } else {
            MediaUtils.mLastClickTime = SystemClock.elapsedRealtime()
            canProceed = true
        }

        if (canProceed) {
            if (itemViewHolder.adapterPosition != -1) {
                adapter.listener.onCategoryClick(position)
                adapter.selectedPosition = position
                adapter.notifyDataSetChanged()
            }
        }
    }
}
