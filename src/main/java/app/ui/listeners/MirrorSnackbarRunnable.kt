package app.ui.listeners

import android.content.res.ColorStateList
import android.view.Gravity
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.snackbar.SnackbarContentLayout
import com.lorronex.R
import com.lorronex.activity.MirrorEditActivity
import d.i.c.a
import d.i.j.o.c_2

/**
 * Builds the indefinite Snackbar once and keeps it on the activity. Later runs only show it.
 */
class MirrorSnackbarRunnable(private val activity: MirrorEditActivity) : Runnable {

    override fun run() {
        // Setup, including adding the callback, runs only while snackBar is null, so the callback
        // is registered once.
        if (activity.snackBar == null) {
            activity.snackBar =
                Snackbar.make(activity.findCachedViewById(R.id.parent) as CoordinatorLayout, activity.getString(R.string.message_text), BaseTransientBottomBar.LENGTH_INDEFINITE)
            val backgroundTint = ColorStateList.valueOf(a.b(activity.getActivity()!!, R.color.color_document_theme_support))
            activity.snackBar!!.f.setBackgroundTintList(backgroundTint)
            val textColor = a.b(activity.getActivity()!!, R.color.toolbar_text_color)
            (activity.snackBar!!.f.getChildAt(0) as SnackbarContentLayout).messageView.setTextColor(textColor)
            activity.snackBar!!.m(a.b(activity.getActivity()!!, R.color.toolbar_text_color))
            activity.snackBar!!.m(a.b(activity.getActivity()!!, R.color.color_red))
            activity.snackBar!!.setAction(activity.getString(R.string.ok), MirrorEditNoOpClickListener)
            // The callback list may be null on a new Snackbar, so it is created before the add.
            if (activity.snackBar!!.p == null) {
                activity.snackBar!!.p = ArrayList()
            }
            activity.snackBar!!.p.add(MirrorEditSnackbarCallback(activity))
            val params = activity.snackBar!!.f.layoutParams as CoordinatorLayout.LayoutParams
            params.d_4 = Gravity.BOTTOM
            params.c = Gravity.BOTTOM
            activity.snackBar!!.f.layoutParams = params
            c_2.d(activity.snackBar!!.f, WindowInsetsListener)
            // Padding values are in pixels.
            activity.snackBar!!.f.findViewById<TextView>(R.id.snackbar_text).setPadding(32, 16, 32, 16)
        }
        if (activity.snackBar != null) {
            if (!activity.snackBar!!.j()) {
                activity.snackBar!!.n()
            }
        }
    }
}
