/*
 * Runnable that re-enables a view, then checks for a connected active network and hides the Mirror
 * editor's panel when there is none.
 */
package app.ui.listeners

import android.content.Context
import android.net.ConnectivityManager
import android.view.View
import com.lorronex.activity.MirrorEditActivity

/**
 * Re-enables the view and checks connectivity; without a connection
 * calls [MirrorEditActivity.hideEditorPanel].
 */
class MirrorNetworkCheckRunnable(
    private val view: View,
    private val activity: MirrorEditActivity
) : Runnable {
    override fun run() {
        view.isEnabled = true
        var isConnected = true
        try {
            val cm = activity.applicationContext
                .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetwork = cm.activeNetworkInfo
            // A null activeNetworkInfo counts as offline, as does any exception thrown while
            // querying the connectivity service.
            isConnected = activeNetwork != null && activeNetwork.isConnected
        } catch (e: Exception) {
            isConnected = false
        }
        if (!isConnected) {
            activity.hideEditorPanel()
        }
    }
}
