package app.core.util

import android.view.View
import android.view.animation.Animation

/** At the end of a slide-in the layer stays shown. */
class ShowSlideAnimationListener(private val view: View) : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation) {}

    override fun onAnimationEnd(animation: Animation) {
        view.visibility = View.VISIBLE
    }

    override fun onAnimationRepeat(animation: Animation) {}
}
