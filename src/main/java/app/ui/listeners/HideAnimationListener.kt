/*
 * Animation listener that finishes hiding a panel and then hands control to the next one. When the
 * animation ends, it removes the panel from layout and resets state tied to two specific panels.
 * It then asks the activity to animate to the next panel at the given position.
 */
package app.ui.listeners

import android.view.View
import android.view.animation.Animation
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.lorronex.R
import com.lorronex.activity.EditActivity

/** Hides a panel when its animation ends, then hands over to the next panel. */
class HideAnimationListener(
    private val view: View,
    private val activity: EditActivity,
    private val nextView: View,
    private val position: Int
) : Animation.AnimationListener {
    override fun onAnimationRepeat(animation: Animation) {}
    override fun onAnimationStart(animation: Animation) {}
    override fun onAnimationEnd(animation: Animation) {
        // GONE rather than INVISIBLE, so the panel also gives up its layout space.
        view.visibility = View.GONE
        // Views are compared by reference against the ones looked up by id. Any other view skips
        // straight to the handover.
        if (view == activity.findViewById<RecyclerView>(R.id.layoutControls)) {
            activity.setTopFrameRatio(0.0)
        } else if (view == activity.findViewById<ConstraintLayout>(R.id.adjust_layout)) {
            try {
                if (activity.adjustTools.size != 0 || activity.adjustTools != null) {
                    val toolRV = activity.findViewById<RecyclerView>(R.id.tool_rv)
                    for (i in activity.adjustTools.indices) {
                        // The !! throws when no holder is bound for that position. The catch then
                        // ends the loop and leaves the remaining icons as they were.
                        toolRV.findViewHolderForAdapterPosition(i)!!
                            .itemView
                            .findViewById<AppCompatImageView>(R.id.icon)
                            .visibility = View.INVISIBLE
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // This runs for every panel, after the branch, so the next panel animates in only once
        // this one is gone.
        activity.animateToPanel(nextView, position)
    }
}
