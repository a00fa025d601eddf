/*
 * Re-enables the given view and checks the current network through ConnectivityManager. It calls
 * the activity's scheduleDelayedStart only when no connected network is found.
 */
package app.ui.listeners

import android.content.Context
import android.net.ConnectivityManager
import android.view.View
import com.lorronex.activity.EditActivity

class NetworkCheckRunnable(private val view: View, private val activity: EditActivity) : Runnable {

    override fun run() {
        view.isEnabled = true
        val context = activity.getActivity()
        var isConnected = true
        try {
            val conMgr = context!!.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            isConnected = conMgr.activeNetworkInfo != null && conMgr.activeNetworkInfo!!.isConnected
        } catch (ignored: Exception) {
            isConnected = false
        }

        if (!isConnected) {
            activity.scheduleDelayedStart()
        }
    }
}
