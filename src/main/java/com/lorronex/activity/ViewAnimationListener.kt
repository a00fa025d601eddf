/*
 * Shows its view as soon as an animation starts. Only when that view is the sticker container and
 * the activity's sticker list is empty does it set the bottom frame ratio at the start and add a
 * sticker view at the end.
 */
package com.lorronex.activity

import android.view.View
import android.view.animation.Animation
import androidx.constraintlayout.widget.ConstraintLayout
import com.renralio.card.maker.design.wishes.free.R

class ViewAnimationListener(
    private val view: View,
    private val activity: EditActivity
) : Animation.AnimationListener {

    override fun onAnimationStart(animation: Animation) {

        view.visibility = View.VISIBLE

        if (view == activity.findViewById<ConstraintLayout>(R.id.lnStickerContainer) && activity.stickerList.size == 0) {
            activity.setBottomFrameRatio(0.1583333333333333)
        }
    }

    override fun onAnimationEnd(animation: Animation) {
        // The empty-list test runs again here, so a sticker added during the animation skips
        // addStickerView.
        if (view == activity.findViewById<ConstraintLayout>(R.id.lnStickerContainer) && activity.stickerList.size == 0) {
            activity.addStickerView()
        }
    }

    override fun onAnimationRepeat(animation: Animation) {

    }
}
