/*
 * Checks that ConnectivityReceiver, registered for CONNECTIVITY_ACTION, pushes the online state to
 * each BillingStateHolder registered with it. It must call onConnectivityRestored only when the
 * connection goes from down to up. Connectivity is faked by setting the shadow
 * ConnectivityManager's active network and broadcasting the action.
 */
package network

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkInfo
import ads.BillingStateHolder
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo

@RunWith(RobolectricTestRunner::class)
class ConnectivityReceiverTest {

    private class Listener : BillingStateHolder {
        /**
         * Null until the receiver first reports a state.
         */
        override var isOnline: Boolean? = null
        /**
         * Counts onConnectivityRestored calls.
         */
        var restored = 0
        override fun onConnectivityRestored() { restored++ }
    }

    private val context: Context = RuntimeEnvironment.getApplication()

    private fun setConnected(connected: Boolean) {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val state = if (connected) NetworkInfo.State.CONNECTED else NetworkInfo.State.DISCONNECTED
        shadowOf(manager).setActiveNetworkInfo(
            ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true, state)
        )
        context.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        // Idles so the broadcast reaches onReceive before the caller asserts.
        shadowOf(android.os.Looper.getMainLooper()).idle()
    }

    @Test
    fun viewModelsFollowTheConnectionAndReloadWhenItComesBack() {
        val receiver = ConnectivityReceiver(context)
        context.registerReceiver(receiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
        setConnected(false)
        val listener = Listener()
        receiver.register(listener)
        // Registering while offline reports false at once, before any new broadcast arrives.
        assertEquals(false, listener.isOnline)

        setConnected(true)
        assertEquals(true, listener.isOnline)
        // One reload for the change from offline to online.
        assertEquals(1, listener.restored)

        // Still online: no second reload; an unregistered view model is left alone.
        setConnected(true)
        receiver.unregister(listener)
        setConnected(false)
        // The offline broadcast after unregister leaves the listener at true and the count at 1.
        assertEquals(true, listener.isOnline)
        assertEquals(1, listener.restored)
        context.unregisterReceiver(receiver)
    }
}
