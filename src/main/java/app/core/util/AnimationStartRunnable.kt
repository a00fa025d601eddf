package app.core.util

import android.view.View
import android.view.animation.Animation

/** Starts the animation on the view; posted when the view has not been laid out yet. */
class AnimationStartRunnable(private val animation: Animation, private val view: View) : Runnable {
    override fun run() {
        view.startAnimation(animation)
    }
}
