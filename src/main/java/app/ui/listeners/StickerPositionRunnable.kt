/*
 * Places one DrawableSticker in the StickerView by translating its matrix by an offset derived
 * from size and offset ratios of the default canvas. It then posts StickerScaleRunnable with the
 * computed size and rotation, so scaling runs in a later message after this translation.
 */
package app.ui.listeners

import android.graphics.Matrix
import app.core.AppConstants
import com.xiaopo.flying.sticker.DrawableSticker
import com.xiaopo.flying.sticker.StickerView

class StickerPositionRunnable(
    private val widthRatio: Double,
    private val heightRatio: Double,
    private val offsetX: Double,
    private val offsetY: Double,
    private val stickerView: StickerView,
    private val stickerIndex: Int,
    private val rotation: Double
) : Runnable {

    override fun run() {
        val viewWidth = AppConstants.DEFAULT_WIDTH.toDouble()
        val viewHeight = AppConstants.DEFAULT_HEIGHT.toDouble()

        // Example with a width of 1000, widthRatio 0.2 and offsetX 0.1: stickerWidth is 200 and
        // posX is 100 + 100 - 500 = -300.
        val stickerWidth = viewWidth * widthRatio
        val stickerHeight = viewHeight * heightRatio

        // Half sizes are subtracted with integer division
        val posX = stickerWidth / 2.0 + (viewWidth * offsetX) - AppConstants.DEFAULT_WIDTH / 2
        val posY = stickerHeight / 2.0 + (viewHeight * offsetY) - AppConstants.DEFAULT_HEIGHT / 2

        val matrix = Matrix()
        // stickerIndex must be in range and must point at a DrawableSticker, or this cast or
        // lookup throws.
        val sticker = stickerView.stickers[stickerIndex] as DrawableSticker
        matrix.set(sticker.matrix)
        // postTranslate adds the shift after the sticker's existing transform, so it moves the
        // sticker from where it already sits.
        matrix.postTranslate(posX.toFloat(), posY.toFloat())

        val stickerObj = stickerView.stickers[stickerIndex] as DrawableSticker
        stickerObj.matrix.set(matrix)

        stickerView.post(StickerScaleRunnable(stickerWidth, stickerView, stickerIndex, stickerHeight, rotation))
    }
}
