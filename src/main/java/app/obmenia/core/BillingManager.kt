package app.obmenia.core

import android.app.Activity
import android.util.Log
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchaseHistoryRecord
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.a_2
import com.android.billingclient.api.b_2
import com.mitenia.obmenia.R
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlinx.coroutines.CompletableDeferred
import java.util.ArrayList
import android.text.TextUtils
import app.billing.a0_2
import app.billing.f_2
import app.billing.h_2
import app.billing.o_2
import app.billing.w_2
import app.billing.y_2

/**
 * Bridges the Play billing client to coroutines by parking continuations until the client's
 * callbacks arrive; it is both the purchase listener and the connection listener passed to the
 * client.
 */
internal class BillingManager(activity: Activity) :
    o_2,
    f_2 {

    private val billingClient: a_2
    var connecting: Boolean = false

    var connected = false
        private set

    private val generalPurchaseFailure = activity.getString(R.string.err_purchase_sku_failure)

    private var pendingConnectCallbacks: MutableList<Continuation<ApiResult<Unit, String>>> =
        mutableListOf()

    private var pendingPurchaseResult: Continuation<ApiResult<List<Purchase>, String>>? = null

    init {
        // The client gets this instance as its purchase listener, so purchase results arrive in
        // a() below.
        billingClient = b_2(null, true, activity, this)
        // Set before starting the connection so callers can tell a connect attempt is already in
        // flight.
        connecting = true
        billingClient.a(this)
    }

    override fun a(billingResult: h_2, purchases: List<Purchase>?) {
        when (billingResult.a) {
            // A null purchase list on success becomes an empty list, so callers never see null
            // data with no error.
            0 -> pendingPurchaseResult?.resume(ApiResult(purchases ?: ArrayList(), null, null))
            // Codes 7, 1 and 6 resume with an empty error string instead of the localized failure
            // text.
            7 -> pendingPurchaseResult?.resume(ApiResult(null, "", null))
            1 -> pendingPurchaseResult?.resume(ApiResult(null, "", null))
            6 -> pendingPurchaseResult?.resume(ApiResult(null, "", null))
            else -> {
                // Falls back to the generic localized message when the client supplies no debug
                // message.
                val failureMessage =
                    billingResult.b.ifEmpty { generalPurchaseFailure }
                Log.e(
                    "BillingManager",
                    "Error in purchase flow: ${billingResult.a}"
                )
                Log.e(
                    "BillingManager",
                    failureMessage
                )

                pendingPurchaseResult?.resume(ApiResult(null, failureMessage, null))
            }
        }

        // Cleared after every result so a later callback cannot resume the same continuation
        // twice.
        pendingPurchaseResult = null
    }

    override fun b(billingResult: h_2) {
        // Every waiter is resumed on each setup result, success or failure.
        connecting = false

        val responseCode = billingResult.a

        if (responseCode == 0) {
            connected = true
            for (callback in pendingConnectCallbacks) {
                callback.resume(ApiResult(Unit, null, null))
            }
        } else {
            connected = false
            for (callback in pendingConnectCallbacks) {
                callback.resume(ApiResult(null, "Could not connect to Google Play", null))
            }
        }

        // Replaced rather than cleared, so waiters added after this point wait for the next
        // connection attempt.
        pendingConnectCallbacks = mutableListOf()
    }

    /**
     * Only the flags are reset here; waiters are not resumed.
     */
    override fun c() {
        connected = false
        connecting = false
    }

    suspend fun queryLatestPurchases(): ApiResult<List<PurchaseHistoryRecord>, String> {
        val deferred = CompletableDeferred<q2.l_2>()
        val listener = q2.c_2(deferred)
        val client = billingClient as b_2
        // When the client reports not ready, the listener is completed at once so the await below
        // cannot hang.
        if (!client.b()) {
            listener.a(w_2.m, null)
        } else if (client.f(q2.r_2(client, "inapp", listener), 30000L, q2.t_2(listener), client.c()) == null) {
            listener.a(client.e(), null)
        }
        val result = deferred.await()

        // Response code 0 is success; a null record list then becomes an empty list.
        return if (result.a.a == 0) {
            ApiResult(result.b ?: ArrayList(), null, null)
        } else {
            ApiResult(null, result.a.b, null)
        }
    }


    suspend fun requestSkus(skus: List<String>): ApiResult<List<SkuDetails>, String> {
        // Copies the input so the loop below works on its own list.
        val list = ArrayList(skus)
        val deferred = CompletableDeferred<q2.q_2>()
        val listener = q2.e_2(deferred)
        val client = billingClient as b_2
        if (!client.b()) {
            listener.a(w_2.m, null)
        } else if (TextUtils.isEmpty("inapp")) {
            u6.a_2.f("BillingClient", "Please fix the input params. SKU type can't be empty.")
            listener.a(w_2.f, null)
        } else {
            val skuItems = ArrayList<y_2>()
            for (sku in list) {
                if (TextUtils.isEmpty(sku)) {
                    // Any empty SKU throws instead of returning an ApiResult, so callers must
                    // filter blanks first.
                    throw IllegalArgumentException("SKU must be set.")
                }
                skuItems.add(y_2(sku))
            }
            if (client.f(a0_2(client, "inapp", skuItems, listener), 30000L, q2.t_2(listener), client.c()) == null) {
                listener.a(client.e(), null)
            }
        }
        val result = deferred.await()

        // Success with a null list falls through and returns the result's message as an error.
        if (result.a.a == 0) {
            result.b?.let {
                return ApiResult(it, null, null)
            }
        }

        return ApiResult(null, result.a.b, null)
    }

    suspend fun updatePurchaseList(): ApiResult<List<Purchase>, String> {
        val deferred = CompletableDeferred<q2.n_2>()
        val listener = q2.d_2(deferred)
        val client = billingClient as b_2
        if (!client.b()) {
            listener.a(w_2.m, u6.l_2.t as List<Purchase>)
        } else if (TextUtils.isEmpty("inapp")) {
            u6.a_2.f("BillingClient", "Please provide a valid SKU type.")
            listener.a(w_2.f, u6.l_2.t as List<Purchase>)
        } else if (client.f(com.android.billingclient.api.c_2(client, "inapp", listener), 30000L, q2.t_2(listener), client.c()) == null) {
            listener.a(client.e(), u6.l_2.t as List<Purchase>)
        }
        val result = deferred.await()

        if (result.a.a == 0) {
            result.b?.let {
                return ApiResult(it, null, null)
            }

            // Unlike requestSkus, success with no list returns an empty list, not an error.
            return ApiResult(ArrayList(), null, null)
        } else {
            return ApiResult(null, result.a.b, null)
        }
    }


}
