package app.ui.listeners

import android.graphics.Matrix
import com.xiaopo.flying.sticker.DrawableSticker
import com.xiaopo.flying.sticker.StickerView

/** Second step of sticker placement: scales the sticker, then posts its rotation. */
class StickerCopyScaleRunnable(
    private val width: Double,
    private val stickerView: StickerView,
    private val stickerIndex: Int,
    private val height: Double,
    private val angle: Double
) : Runnable {
    override fun run() {
        // Factor is target size divided by scaledWidth and scaledHeight; this is Double division, so a zero there
        // gives Infinity or NaN, not an exception.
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
        // Rotation is posted next, so it reads the scaled matrix.
        stickerView.post(StickerRotateRunnable(stickerView, stickerIndex, angle))
    }
}
