/*
 * Connectivity contract for view models; onConnectivityRestored does nothing unless overridden.
 */
package ads

/**
 * A view model that follows the connectivity: network.ConnectivityReceiver keeps [isOnline] and
 * calls [onConnectivityRestored] when the device goes online.
 */
interface BillingStateHolder {
    var isOnline: Boolean?

    fun onConnectivityRestored() {}
}
