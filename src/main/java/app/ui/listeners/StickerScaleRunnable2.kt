package app.ui.listeners

import android.graphics.Matrix
import com.xiaopo.flying.sticker.DrawableSticker
import com.xiaopo.flying.sticker.StickerView

/** Second step of sticker placement: scales the sticker, then posts its rotation. */
class StickerScaleRunnable2(
    private val width: Double,
    private val stickerView: StickerView,
    private val stickerIndex: Int,
    private val height: Double,
    private val angle: Double
) : Runnable {
    override fun run() {
        // Factor is target size divided by i() and h(); this is Double division, so a zero there
        // gives Infinity or NaN, not an exception.
        val x = width / (stickerView.q[stickerIndex] as DrawableSticker).i()
        val y = height / (stickerView.q[stickerIndex] as DrawableSticker).h()
        val mm = Matrix()
        mm.set((stickerView.q[stickerIndex] as DrawableSticker).matrix)
        // The point at l() stays fixed while scaling.
        mm.postScale(
            x.toFloat(),
            y.toFloat(),
            (stickerView.q[stickerIndex] as DrawableSticker).l().x,
            (stickerView.q[stickerIndex] as DrawableSticker).l().y
        )
        (stickerView.q[stickerIndex] as DrawableSticker).matrix.set(mm)
        // Rotation is posted next, so it reads the scaled matrix.
        stickerView.post(StickerRotateRunnable(stickerView, stickerIndex, angle))
    }
}
