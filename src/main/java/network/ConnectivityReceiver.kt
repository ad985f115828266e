/*
 * Listeners are kept in an insertion-ordered set. Adding one immediately sets its isOnline from
 * the current state. Each broadcast checks connectivity once and updates every listener.
 * onConnectivityRestored runs only on a change from offline to online, so repeated online
 * broadcasts do not trigger a second reload. After the listeners, a host activity is told the
 * current state. The register, bind and observeResult variants all do the same thing.
 */
package network

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import ads.BillingStateHolder
import mixins.ConnectivityHost

/**
 * Receives CONNECTIVITY_ACTION for the activity that registers it and keeps every registered view
 * model's online flag; a view model whose device comes back online is asked to reload. An activity
 * that is a [ConnectivityHost] is told too.
 */
class ConnectivityReceiver(private val context: Context) : BroadcastReceiver() {
    /**
     * A listener added twice is stored once, and order of addition is kept.
     */
    private val listeners = LinkedHashSet<BillingStateHolder>()

    fun addListener(listener: BillingStateHolder) {
        listeners.add(listener)
        // Adding only records the current state. It never calls onConnectivityRestored, even when
        // the device is online.
        listener.isOnline = isConnected(context)
    }

    fun removeListener(listener: BillingStateHolder) {
        listeners.remove(listener)
    }

    // The same registration under the names the screens use.
    fun register(listener: BillingStateHolder) = addListener(listener)
    fun unregister(listener: BillingStateHolder) = removeListener(listener)
    fun bind(listener: BillingStateHolder) = addListener(listener)
    fun unbind(listener: BillingStateHolder) = removeListener(listener)
    fun observeResult(listener: BillingStateHolder) = addListener(listener)
    fun removeResults(listener: BillingStateHolder) = removeListener(listener)

    override fun onReceive(context: Context, intent: Intent) {
        val online = isConnected(context)
        // Iterating over a snapshot means a listener that removes itself during its callback
        // cannot cause a ConcurrentModificationException.
        for (listener in listeners.toList()) {
            // A null isOnline counts as offline. A listener that has never been set therefore gets
            // onConnectivityRestored on the first online broadcast.
            val wasOnline = listener.isOnline == true
            listener.isOnline = online
            if (online && !wasOnline) listener.onConnectivityRestored()
        }
        (this.context as? ConnectivityHost)?.onConnectivityChanged(online)
    }

    private fun isConnected(context: Context): Boolean {
        // A missing service or no active network counts as offline.
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        return manager?.activeNetworkInfo?.isConnected == true
    }
}
