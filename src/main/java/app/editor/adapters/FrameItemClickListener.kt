/*
 * Handles taps on a FrameAdapter row. Once past the shared 600 ms debounce, and while the holder
 * is still bound, it reports the position to listener, marks it selected and rebinds every row.
 */
package app.editor.adapters

import android.os.SystemClock
import android.view.View
import app.core.MediaUtils

internal class FrameItemClickListener(private val itemViewHolder: FrameAdapter.FrameViewHolder, private val adapter: FrameAdapter, private val position: Int) : View.OnClickListener {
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
            // adapterPosition is -1 (NO_POSITION) while the holder is detached or pending removal,
            // and such taps are dropped.
            if (itemViewHolder.adapterPosition != -1) {
                adapter.listener.onFilterClick(position)
                adapter.selectedPosition = position
                adapter.notifyDataSetChanged()
            }
        }
    }
}
