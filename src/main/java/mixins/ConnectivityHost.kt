package mixins

import network.ConnectivityReceiver

/** An activity that registers a connectivity receiver and is told when the device goes on or off line. */
interface ConnectivityHost {
    val connectivityReceiver: ConnectivityReceiver

    fun onConnectivityChanged(connected: Boolean): Boolean
}
