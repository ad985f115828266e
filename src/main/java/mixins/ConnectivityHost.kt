/*
 * ConnectivityReceiver calls onConnectivityChanged only when the Context it was built with is this
 * host, and only after all of its listeners have been updated.
 */
package mixins

import network.ConnectivityReceiver

/** An activity told by its own ConnectivityReceiver whenever the connection changes. */
interface ConnectivityHost {
    val connectivityReceiver: ConnectivityReceiver

    /** Returns whether the change was taken up. */
    fun onConnectivityChanged(connected: Boolean): Boolean
}
