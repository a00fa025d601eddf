/*
 * On each animator tick, rebuilds the shared matrix from the current values of three animators and
 * then calls onUpdate so the owner can use the new matrix.
 */
package app.ui.animation

import android.animation.ValueAnimator
import android.graphics.Matrix

class MatrixAnimationListener(
    val matrix: Matrix,
    val scaleXAnimator: ValueAnimator,
    val translateXAnimator: ValueAnimator,
    val translateYAnimator: ValueAnimator,
    val onUpdate: () -> Unit
) :
    ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        matrix.reset()
        // Both axes take scaleXAnimator's value, so scaling is uniform. The translation is added
        // after the scale, so it is not scaled. Each animator must produce Float values.
        matrix.preScale(scaleXAnimator.animatedValue as Float, scaleXAnimator.animatedValue as Float)
        matrix.postTranslate(
            translateXAnimator.animatedValue as Float,
            translateYAnimator.animatedValue as Float
        )
        onUpdate.invoke()

    }
}
