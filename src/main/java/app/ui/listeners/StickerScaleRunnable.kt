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
        // Factor is target size over scaledWidth and scaledHeight, so sizes already matching give 1.0; a zero
        // divisor gives Infinity or NaN.
        val x = width / (stickerView.stickers[stickerIndex] as DrawableSticker).scaledWidth
        val y = height / (stickerView.stickers[stickerIndex] as DrawableSticker).scaledHeight
        val mm = Matrix()
        mm.set((stickerView.stickers[stickerIndex] as DrawableSticker).matrix)
        // The point at centerPoint stays fixed while scaling.
        mm.postScale(
            x.toFloat(),
            y.toFloat(),
            (stickerView.stickers[stickerIndex] as DrawableSticker).centerPoint.x,
            (stickerView.stickers[stickerIndex] as DrawableSticker).centerPoint.y
        )
        (stickerView.stickers[stickerIndex] as DrawableSticker).matrix.set(mm)
        // Hands over to the Mirror rotation step, which reads this scaled matrix.
        stickerView.post(MirrorStickerRotateRunnable(stickerView, stickerIndex, angle))
    }
}
