package app.ui.listeners

import android.content.res.ColorStateList
import android.view.Gravity
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.snackbar.SnackbarContentLayout
import com.lorronex.R
import com.lorronex.activity.EditActivity
import d.i.c.a
import d.i.j.o.c_2

/**
 * Builds the indefinite Snackbar once, keeps it on the activity, and reuses it on later runs.
 */
class EditSnackbarRunnable(private val activity: EditActivity) : Runnable {

    override fun run() {
        // All styling and callback setup happens only on the first run, so callbacks are not added
        // twice.
        if (activity.snackBar == null) {
            activity.snackBar =
                Snackbar.make(activity.findCachedViewById(R.id.parent) as CoordinatorLayout, activity.getString(R.string.message_text), BaseTransientBottomBar.LENGTH_INDEFINITE)
            val shareBg =
                ColorStateList.valueOf(a.b(activity.getActivity()!!, R.color.color_document_theme_support))
            activity.snackBar!!.f.setBackgroundTintList(shareBg)
            val fontColor = a.b(activity.getActivity()!!, R.color.toolbar_text_color)
            (activity.snackBar!!.f.getChildAt(0) as SnackbarContentLayout).messageView.setTextColor(fontColor)
            activity.snackBar!!.m(a.b(activity.getActivity()!!, R.color.toolbar_text_color))
            activity.snackBar!!.m(a.b(activity.getActivity()!!, R.color.color_red))
            activity.snackBar!!.setAction(activity.getString(R.string.ok), EmptyClickListener)
            if (activity.snackBar!!.p == null) {
                // The callback list can be null on a new Snackbar, so it is created before the
                // add.
                activity.snackBar!!.p = ArrayList()
            }
            activity.snackBar!!.p.add(SnackbarActionBinder(activity))

            val params2 = activity.snackBar!!.f.layoutParams as CoordinatorLayout.LayoutParams
            params2.d_4 = Gravity.BOTTOM
            params2.c = Gravity.BOTTOM
            activity.snackBar!!.f.layoutParams = params2

            c_2.d(activity.snackBar!!.f, BottomPaddingInsetsListener)
            // Padding is given in pixels, not dp.
            activity.snackBar!!.f.findViewById<TextView>(R.id.snackbar_text).setPadding(32, 16, 32, 16)
        }

        if (activity.snackBar != null) {
            if (!activity.snackBar!!.j()) {
                activity.snackBar!!.n()
            }
        }
    }
}
