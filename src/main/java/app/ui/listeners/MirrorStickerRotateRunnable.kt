package app.ui.listeners

import android.graphics.Matrix
import com.xiaopo.flying.sticker.DrawableSticker
import com.xiaopo.flying.sticker.StickerView

/** Rotates a sticker around its center in the Mirror editor. */
class MirrorStickerRotateRunnable(
    private val stickerView: StickerView,
    private val stickerIndex: Int,
    private val angle: Double
) : Runnable {
    override fun run() {
        val m = Matrix()
        m.set((stickerView.stickers[stickerIndex] as DrawableSticker).matrix)
        // Rotation is applied last, about centerPoint, on top of the earlier translate and scale.
        m.postRotate(
            angle.toFloat(),
            (stickerView.stickers[stickerIndex] as DrawableSticker).centerPoint.x,
            (stickerView.stickers[stickerIndex] as DrawableSticker).centerPoint.y
        )
        (stickerView.stickers[stickerIndex] as DrawableSticker).matrix.set(m)
        (stickerView.stickers[stickerIndex] as DrawableSticker).isVisible = true
        // Final step of the chain: one redraw with the finished matrix.
        stickerView.invalidate()
    }
}
