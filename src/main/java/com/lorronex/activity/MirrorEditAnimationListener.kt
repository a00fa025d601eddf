/*
 * Drives a panel's show animation in MirrorEditActivity. It makes the view visible when the
 * animation starts. For the text template panel with no text stickers, it resizes layout three at
 * start and adds a text view at the end.
 */
package com.lorronex.activity

import android.view.View
import android.view.animation.Animation
import androidx.constraintlayout.widget.ConstraintLayout
import com.lorronex.R

class MirrorEditAnimationListener internal constructor(
    val view: View,
    val activity: MirrorEditActivity
) : Animation.AnimationListener {
    override fun onAnimationRepeat(animation: Animation) {}
    override fun onAnimationStart(animation: Animation) {
        view.visibility = View.VISIBLE
        if (view == this.activity.findViewById<ConstraintLayout>(R.id.templateTextPanelAMET) && this.activity.textStickers.size == 0) {
            // The ratio is 38/240, about 0.158.
            this.activity.applyRatioToLayoutThree(38.toDouble() / 240)
        }
    }

    override fun onAnimationEnd(animation: Animation) {
        if (view == this.activity.findViewById<ConstraintLayout>(R.id.templateTextPanelAMET) && this.activity.textStickers.size == 0) {
            this.activity.addTextView()
        }
    }
}
