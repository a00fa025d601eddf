package app.ui.listeners

import android.graphics.Point
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.lorronex.R
import com.lorronex.activity.EditActivity
import com.lorronex.croppy.util.extensions.hideWithAnimation
import com.xiaopo.flying.sticker.StickerView
import kotlin.jvm.internal.Ref

/**
 * Drags the touched view vertically by shifting its margins, and uses the touch to close the
 * layer-two panel. hasNetwork is used here only as the gesture-in-progress flag.
 */
class EditTouchListener(
    private val activity: EditActivity,
    private val lastPoint: Ref.ObjectRef<Point?>
) : View.OnTouchListener {

    override fun onTouch(view: View, event: MotionEvent): Boolean {
        (activity.findCachedViewById(R.id.sticker_view) as StickerView).exporting = false
        (activity.findCachedViewById(R.id.sticker_view) as StickerView).invalidate()
        (activity.findCachedViewById(R.id.sticker_view) as StickerView).showIcons = false
        (activity.findCachedViewById(R.id.sticker_view) as StickerView).showBorder = false

        // hasNetwork is set true on DOWN and false on UP. The reset runs only when a gesture is
        // marked as started and the ratio layout is hidden.
        if (activity.hasNetwork) {
            if ((activity.findCachedViewById(R.id.bottomRatioLayout_Editscreen) as ConstraintLayout).visibility != View.VISIBLE) {
                // Cleared here so the panel reset runs at most once per gesture.
                activity.hasNetwork = false
                val hasItNot =
                    (activity.findCachedViewById(R.id.snapLayerOneLayout_Editscreen) as ConstraintLayout).visibility != View.VISIBLE
                if (hasItNot) {
                    val snapLayerTwo = activity.lastSelectedLayerTwoView
                    if (snapLayerTwo != null && snapLayerTwo.visibility == View.VISIBLE) {
                        hideWithAnimation(snapLayerTwo)
                        snapLayerTwo.visibility = View.GONE
                        activity.findCachedViewById(R.id.layerTwoVeil).visibility = View.GONE
                        activity.lastSelectedLayerTwoView = null
                    }
                    activity.setMiddleFrameRatio(0.1555555555555556)
                    activity.applySnapSelection(activity.snapTag)
                }
            }
        }

        // Raw screen coordinates are used because the view moves under the finger.
        val tPoint = Point(event.rawX.toInt(), event.rawY.toInt())

        when (event.action and event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                try {
                    activity.hasNetwork = true
                    lastPoint.element = tPoint
                    for (i in activity.snapTextViewList.indices) {
                        if (activity.snapTextViewList[i].tag.toString() == activity.snapTag) {
                            activity.snapTextViewList[i].bringToFront()
                            break
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // If lastPoint is still null (no DOWN seen), the !! throws and the catch drops the
            // move.
            MotionEvent.ACTION_MOVE -> try {
                val tempPoint = Point(
                    tPoint.x - lastPoint.element!!.x,
                    tPoint.y - lastPoint.element!!.y
                )

                val lp = view.layoutParams as RelativeLayout.LayoutParams
                // Top and bottom margins change by opposite amounts. A 30 px drag down adds 30 to
                // top and takes 30 from bottom.
                lp.topMargin += tempPoint.y
                lp.bottomMargin -= tempPoint.y

                view.layoutParams = lp

                // The reference point moves forward so each MOVE applies only the change since the
                // last event.
                lastPoint.element = tPoint
            } catch (exception2: Exception) {
                exception2.printStackTrace()
            }

            MotionEvent.ACTION_UP -> activity.hasNetwork = false
        }
        // Returns false, so the event is not marked as consumed here.
        return false
    }
}
