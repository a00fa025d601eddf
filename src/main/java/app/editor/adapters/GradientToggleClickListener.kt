/*
 * Handles a swatch tap. It selects the row, reports the row's gradientStates value and then
 * advances it, wrapping 3 back to 0.
 */
package app.editor.adapters

import android.view.View

internal class GradientToggleClickListener(
    private val holder: GradientColorAdapter.ColorViewHolder,
    private val adapter: GradientColorAdapter,
    private val position: Int,
    private val isGradient: Boolean
) : android.view.View.OnClickListener {
    override fun onClick(view: android.view.View) {
        if (holder.adapterPosition != -1) {
            adapter.selectedPosition = position
            // The listener sees the state before it advances. The first tap on a row reports 0 and
            // stores 1; the fourth reports 3 and stores 0.
            adapter.listener.onColorSelected(position, isGradient, adapter.gradientStates[position])
            if (adapter.gradientStates[position] == 3) {
                adapter.gradientStates[position] = 0
            } else {
                adapter.gradientStates[position]++
            }
            adapter.notifyDataSetChanged()
        }
    }
}
