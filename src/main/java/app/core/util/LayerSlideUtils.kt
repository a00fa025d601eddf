package app.core.util

import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation

/**
 * The editor's layer slides: a layer slides down by its height to hide (200 ms) and up from there
 * to show (100 ms). The animation is returned so the caller can listen to it; while the layer has
 * no height yet, the start is posted until after layout.
 */
object LayerSlideUtils {
    @JvmStatic
    fun hideLayer(view: View): Animation = start(view, TranslateAnimation(0f, 0f, 0f, view.height.toFloat()), 200)

    @JvmStatic
    fun showLayer(view: View): Animation = start(view, TranslateAnimation(0f, 0f, view.height.toFloat(), 0f), 100)

    private fun start(view: View, animation: Animation, duration: Long): Animation {
        animation.duration = duration
        animation.fillAfter = true
        if (view.height > 0) view.startAnimation(animation) else view.post(AnimationStartRunnable(animation, view))
        return animation
    }
}
