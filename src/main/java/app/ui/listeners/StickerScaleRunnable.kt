package app.ui.listeners

import android.graphics.Matrix
import com.xiaopo.flying.sticker.DrawableSticker
import com.xiaopo.flying.sticker.StickerView

/** Scales a sticker to [width]/[height], then posts its rotation by [angle]. */
class StickerScaleRunnable(
    private val width: Double,
    private val stickerView: StickerView,
    private val stickerIndex: Int,
    private val height: Double,
    private val angle: Double
) : Runnable {
    override fun run() {
        // Factor is target size over i() and h(), so sizes already matching give 1.0; a zero
        // divisor gives Infinity or NaN.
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
        // Hands over to the Mirror rotation step, which reads this scaled matrix.
        stickerView.post(MirrorStickerRotateRunnable(stickerView, stickerIndex, angle))
    }
}
