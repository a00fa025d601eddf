/*
 * First of three chained steps that place a sticker. It translates the sticker and then posts the
 * scale step, which in turn posts the rotation step. Each step runs later on the view's queue,
 * after the previous matrix change.
 */
package app.ui.listeners

import android.graphics.Matrix
import app.core.AppConstants
import com.xiaopo.flying.sticker.DrawableSticker
import com.xiaopo.flying.sticker.StickerView

/** Places a sticker: translates it, then posts the scale and rotation steps. */
class StickerEntryAnimation(
    private val fracX: Double,
    private val fracY: Double,
    private val offsetX: Double,
    private val offsetY: Double,
    private val stickerView: StickerView,
    private val stickerIndex: Int,
    private val angle: Double
) : Runnable {
    override fun run() {
        // For example, with DEFAULT_WIDTH 1000, fracX 0.2 and offsetX 0.1, gW is 200 and gX is 100
        // + 100 - 500 = -200. That is the box center measured from the middle of the default
        // width.
        val gW = AppConstants.DEFAULT_WIDTH * fracX
        val gH = AppConstants.DEFAULT_HEIGHT * fracY
        // the half size is taken with integer division
        val gX = AppConstants.DEFAULT_WIDTH * offsetX + gW / 2.0 - AppConstants.DEFAULT_WIDTH / 2
        val gY = AppConstants.DEFAULT_HEIGHT * offsetY + gH / 2.0 - AppConstants.DEFAULT_HEIGHT / 2
        var m = Matrix()
        m.set((stickerView.stickers[stickerIndex] as DrawableSticker).matrix)
        m.postTranslate(gX.toFloat(), gY.toFloat())
        (stickerView.stickers[stickerIndex] as DrawableSticker).matrix.set(m)
        // The scale step divides gW and gH by the sticker's current scaled size.
        stickerView.post(
            StickerCopyScaleRunnable(gW, stickerView, stickerIndex, gH, angle)
        )
    }
}
