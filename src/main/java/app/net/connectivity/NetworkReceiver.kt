/*
 * Receives broadcasts, reads the active network from ConnectivityManager and reports a connected
 * flag to the listener held weakly in listenerRef. listenerRef must be set before any broadcast
 * arrives. Nothing is reported once the listener has been garbage collected.
 */
package app.net.connectivity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import java.lang.ref.WeakReference

/**
 * Broadcast receiver that reports network connectivity changes
 * to its registered listener
 */
class NetworkReceiver : BroadcastReceiver() {

    @JvmField
    var listenerRef: WeakReference<ConnectivityListener>? = null

    override fun onReceive(context: Context, intent: Intent) {
        listenerRef!!.get()?.let { listener ->
            // Getting network connection status
            val manager =
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val info: NetworkInfo? = manager.activeNetworkInfo

            // Connected only when an active network exists and is both available and connected, so
            // having no active network reports false.
            val isConnected: Boolean = (info != null && info.isAvailable && info.isConnected)

            // Notify the listener
            listener.onConnectivityChanged(isConnected)
        }
    }

    interface ConnectivityListener {

        fun onConnectivityChanged(isConnected: Boolean)
    }
}
