package app.core.listener

import android.view.View
import android.view.animation.Animation
import com.lorronex.activity.EditImageActivity

/** When the second layer has slid away, its open panel is hidden and no longer counts as open. */
class LayerHideListener(private val activity: EditImageActivity) : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation) {}

    override fun onAnimationEnd(animation: Animation) {
        activity.activeView!!.visibility = View.INVISIBLE
        activity.activeView!!.id = 0
    }

    override fun onAnimationRepeat(animation: Animation) {}
}
