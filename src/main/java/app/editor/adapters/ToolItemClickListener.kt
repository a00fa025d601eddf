/*
 * Handles a tap on a MainToolsAdapter row. Once past the shared 600 ms debounce, and while the
 * holder is bound, it notifies the adapter's listener with the position and adapter.mode. It then
 * calls selectToolByName and selectTool in that order and records selectedPosition.
 */
package app.editor.adapters

import android.os.SystemClock
import android.view.View
import app.core.AppConstants
import app.core.MediaUtils
import com.lorronex.model.ToolsModel

internal class ToolItemClickListener(private val itemViewHolder: MainToolsAdapter.ToolViewHolder, private val adapter: MainToolsAdapter, private val position: Int, private val mainToolItem: ToolsModel) : View.OnClickListener {
    override fun onClick(view: View) {
        // Shared debounce: ignore taps within 600 ms of the last accepted one
        val canProceed: Boolean
        if (SystemClock.elapsedRealtime() - MediaUtils.mLastClickTime < 600) {
            canProceed = false
        } else {
            MediaUtils.mLastClickTime = SystemClock.elapsedRealtime()
            canProceed = true
        }

        if (canProceed) {
            if (itemViewHolder.adapterPosition != -1) {
                // The listener is called before any selection state on the adapter changes.
                adapter.listener.onToolSelected(position, adapter.mode)
                // toolLabel must be non-null here, or the !! throws.
                adapter.selectToolByName(mainToolItem.toolLabel!!)
                adapter.selectTool(position)
                adapter.selectedPosition = position
                // previousPosition changes only when mode equals AppConstants.COLUMN_COUNT; in any
                // other mode it keeps its old value.
                if (adapter.mode == AppConstants.COLUMN_COUNT) {
                    adapter.previousPosition = position
                }
            }
        }
    }
}
