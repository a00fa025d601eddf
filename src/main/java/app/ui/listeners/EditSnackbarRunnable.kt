/*
 * Builds the edit screen's indefinite Snackbar the first time it runs and keeps it in the
 * activity's snackBar field. It also shows that Snackbar whenever it is not on screen. Later runs
 * skip the setup block and only reshow the stored instance, so styling, the action and the
 * callback are attached once per instance.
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
import com.lorronex.activity.EditActivity
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat

class EditSnackbarRunnable(private val activity: EditActivity) : Runnable {

    override fun run() {
        // Setup runs only while the activity's field is null, so every run after the first reuses
        // the same Snackbar object.
        if (activity.snackBar == null) {
            activity.snackBar =
                Snackbar.make(activity.findCachedViewById(R.id.parent) as CoordinatorLayout, activity.getString(R.string.message_text), BaseTransientBottomBar.LENGTH_INDEFINITE)
            val shareBg =
                ColorStateList.valueOf(ContextCompat.getColor(activity.getActivity()!!, R.color.color_document_theme_support))
            activity.snackBar!!.view.setBackgroundTintList(shareBg)
            val fontColor = ContextCompat.getColor(activity.getActivity()!!, R.color.toolbar_text_color)
            ((activity.snackBar!!.view as ViewGroup).getChildAt(0) as SnackbarContentLayout).messageView.setTextColor(fontColor)
            activity.snackBar!!.setActionTextColor(ContextCompat.getColor(activity.getActivity()!!, R.color.toolbar_text_color))
            // This second setActionTextColor call replaces the first, so the action text ends up
            // in color_red.
            activity.snackBar!!.setActionTextColor(ContextCompat.getColor(activity.getActivity()!!, R.color.color_red))
            // Snackbar dismisses itself when its action is tapped, so a do-nothing listener still
            // makes the OK button close the bar.
            activity.snackBar!!.setAction(activity.getString(R.string.ok), EmptyClickListener.instance)
            activity.snackBar!!.addCallback(SnackbarActionBinder(activity))

            val params2 = activity.snackBar!!.view.layoutParams as CoordinatorLayout.LayoutParams
            params2.anchorGravity = Gravity.BOTTOM
            params2.gravity = Gravity.BOTTOM
            activity.snackBar!!.view.layoutParams = params2

            ViewCompat.setOnApplyWindowInsetsListener(activity.snackBar!!.view, BottomPaddingInsetsListener.INSTANCE)
            // setPadding takes raw pixels, so this 32/16 padding does not scale with screen
            // density.
            activity.snackBar!!.view.findViewById<TextView>(R.id.snackbar_text).setPadding(32, 16, 32, 16)
        }

        if (activity.snackBar != null) {
            // The isShown check keeps show() from being called again on a bar that is already
            // visible.
            if (!activity.snackBar!!.isShown) {
                activity.snackBar!!.show()
            }
        }
    }
}
