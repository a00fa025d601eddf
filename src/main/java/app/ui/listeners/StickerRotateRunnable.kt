package app.ui.listeners

import android.graphics.Matrix
import com.xiaopo.flying.sticker.DrawableSticker
import com.xiaopo.flying.sticker.StickerView

/** Rotates a sticker around its center. */
class StickerRotateRunnable(
    private val stickerView: StickerView,
    private val stickerIndex: Int,
    private val angle: Double
) : Runnable {
    override fun run() {
        val m = Matrix()
        m.set((stickerView.q[stickerIndex] as DrawableSticker).matrix)
        // Rotation is post-applied about l(), keeping the earlier translate and scale.
        m.postRotate(
            angle.toFloat(),
            (stickerView.q[stickerIndex] as DrawableSticker).l().x,
            (stickerView.q[stickerIndex] as DrawableSticker).l().y
        )
        (stickerView.q[stickerIndex] as DrawableSticker).matrix.set(m)
        (stickerView.q[stickerIndex] as DrawableSticker).p(true)
        // Last step of placement: the view is redrawn once with the final matrix.
        stickerView.invalidate()
    }
}
