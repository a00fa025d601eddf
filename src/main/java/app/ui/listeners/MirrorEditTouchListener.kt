/*
 * Moves the touched text view vertically with the finger on the mirror edit screen. On the event
 * after a gesture starts, it also collapses any open layer-two panel and reapplies the current
 * snap selection. Each touch first switches off the StickerView's exporting mode and hides its
 * icons and border. lastPoint carries the previous raw position from DOWN through each MOVE, so
 * every step is measured from the last event, not from where the gesture started.
 */
package app.ui.listeners

import android.graphics.Point
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.lorronex.R
import com.lorronex.activity.MirrorEditActivity
import com.lorronex.croppy.util.extensions.hideWithAnimation
import com.xiaopo.flying.sticker.StickerView
import kotlin.jvm.internal.Ref

class MirrorEditTouchListener(
    private val activity: MirrorEditActivity,
    private val lastPoint: Ref.ObjectRef<Point?>
) : View.OnTouchListener {

    override fun onTouch(view: View, event: MotionEvent): Boolean {
        (activity.findCachedViewById(R.id.stickerView_Editscreen) as StickerView).exporting = false
        (activity.findCachedViewById(R.id.stickerView_Editscreen) as StickerView).invalidate()
        (activity.findCachedViewById(R.id.stickerView_Editscreen) as StickerView).showIcons = false
        (activity.findCachedViewById(R.id.stickerView_Editscreen) as StickerView).showBorder = false

        // isTextGestureActive is set true on DOWN and false on UP. The panel reset below runs only when
        // a gesture is marked as started and the ratio layout is not showing.
        if (activity.isTextGestureActive) {
            if ((activity.findCachedViewById(R.id.bottomRatioLayout_Editscreen) as ConstraintLayout).visibility != View.VISIBLE) {
                // The flag is cleared before the reset, which limits the reset to one run per
                // gesture: it happens on the first MOVE or UP after DOWN.
                activity.isTextGestureActive = false
                // When layer one is visible, the layer-two cleanup and the ratio and snap calls
                // are all skipped, although the flag has already been cleared.
                if ((activity.findCachedViewById(R.id.snapLayerOneLayout_Editscreen) as ConstraintLayout).visibility != View.VISIBLE) {
                    val snapLayerTwo = activity.lastSelectedLayerTwo
                    if (snapLayerTwo != null && snapLayerTwo.visibility == View.VISIBLE) {
                        hideWithAnimation(snapLayerTwo)
                        snapLayerTwo.visibility = View.GONE
                        activity.findCachedViewById(R.id.layerTwoVeil).visibility = View.GONE
                        activity.lastSelectedLayerTwo = null
                    }
                    activity.applyRatioToLayoutTwo(0.1555555555555556)
                    // The tag comes from the activity's stored selection, not from the touched
                    // view, so it reselects whatever snap was already chosen.
                    activity.selectSnapLayer(activity.selectedSnapTag)
                }
            }
        }

        val tPoint = Point(event.rawX.toInt(), event.rawY.toInt())

        // ANDing action with actionMasked gives the same value as actionMasked, because the masked
        // value only drops the pointer-index bits.
        when (event.action and event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                try {
                    activity.isTextGestureActive = true
                    lastPoint.element = tPoint
                    // The text view whose tag matches the selected snap is raised above its
                    // siblings. The loop stops at the first match.
                    for (i in 0 until activity.snapTextViewList.size) {
                        if (activity.snapTextViewList[i].tag.toString() == activity.selectedSnapTag) {
                            activity.snapTextViewList[i].bringToFront()
                            break
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            MotionEvent.ACTION_MOVE -> {
                try {
                    // The delta is measured against the previous event. For example, a y of 300
                    // after 310 gives -10, which lowers topMargin and raises bottomMargin by 10,
                    // so the view moves up. Horizontal movement is ignored.
                    val tempPoint = Point(
                        tPoint.x - lastPoint.element!!.x,
                        tPoint.y - lastPoint.element!!.y
                    )

                    val lp = view.layoutParams as RelativeLayout.LayoutParams
                    lp.topMargin += tempPoint.y
                    lp.bottomMargin -= tempPoint.y

                    view.layoutParams = lp

                    // Storing the current point makes the next MOVE add only the new distance,
                    // instead of adding the whole distance from DOWN again.
                    lastPoint.element = tPoint
                } catch (exception2: Exception) {
                    exception2.printStackTrace()
                }
            }

            MotionEvent.ACTION_UP -> activity.isTextGestureActive = false
        }
        // Returning false leaves the event for the view's own handling as well.
        return false
    }
}
