/*
 * Creates the mirror edit screen's indefinite Snackbar on first use, stores it on the activity and
 * shows it whenever it is hidden. All styling, the OK action, the dismissal callback, bottom
 * placement and the window-insets listener are attached inside the null check. Later runs
 * therefore only call show() on the existing instance.
 */
package app.ui.listeners

import android.content.res.ColorStateList
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.snackbar.SnackbarContentLayout
import com.lorronex.R
import com.lorronex.activity.MirrorEditActivity
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat

class MirrorSnackbarRunnable(private val activity: MirrorEditActivity) : Runnable {

    override fun run() {
        // A null field is the only trigger for building the bar. Once it is assigned, the setup
        // block is never repeated for that instance.
        if (activity.snackBar == null) {
            activity.snackBar =
                Snackbar.make(activity.findCachedViewById(R.id.parent) as CoordinatorLayout, activity.getString(R.string.message_text), BaseTransientBottomBar.LENGTH_INDEFINITE)
            val backgroundTint = ColorStateList.valueOf(ContextCompat.getColor(activity.getActivity()!!, R.color.color_document_theme_support))
            activity.snackBar!!.view.setBackgroundTintList(backgroundTint)
            val textColor = ContextCompat.getColor(activity.getActivity()!!, R.color.toolbar_text_color)
            ((activity.snackBar!!.view as ViewGroup).getChildAt(0) as SnackbarContentLayout).messageView.setTextColor(textColor)
            activity.snackBar!!.setActionTextColor(ContextCompat.getColor(activity.getActivity()!!, R.color.toolbar_text_color))
            // This call overrides the color set on the line above, so the OK action text ends up
            // red.
            activity.snackBar!!.setActionTextColor(ContextCompat.getColor(activity.getActivity()!!, R.color.color_red))
            // Tapping a Snackbar action dismisses the bar, so the no-op listener is enough to let
            // OK close it.
            activity.snackBar!!.setAction(activity.getString(R.string.ok), MirrorEditNoOpClickListener.INSTANCE)
            activity.snackBar!!.addCallback(MirrorEditSnackbarCallback(activity))
            val params = activity.snackBar!!.view.layoutParams as CoordinatorLayout.LayoutParams
            params.anchorGravity = Gravity.BOTTOM
            params.gravity = Gravity.BOTTOM
            activity.snackBar!!.view.layoutParams = params
            ViewCompat.setOnApplyWindowInsetsListener(activity.snackBar!!.view, WindowInsetsListener.INSTANCE)
            // These padding values are in pixels and are not converted for density.
            activity.snackBar!!.view.findViewById<TextView>(R.id.snackbar_text).setPadding(32, 16, 32, 16)
        }
        if (activity.snackBar != null) {
            if (!activity.snackBar!!.isShown) {
                activity.snackBar!!.show()
            }
        }
    }
}
