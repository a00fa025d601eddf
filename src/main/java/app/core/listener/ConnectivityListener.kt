package app.core.listener

import app.net.connectivity.NetworkReceiver

/** A screen with a no-internet overlay that NetworkReceiver's reports show and hide. */
interface ConnectivityListener : NetworkReceiver.ConnectivityListener {
    fun showNoInternetView()

    fun hideNoInternetView()

    override fun onConnectivityChanged(isConnected: Boolean) =
        if (isConnected) hideNoInternetView() else showNoInternetView()
}
