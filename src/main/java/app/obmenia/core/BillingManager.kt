/*
 * Wraps the Play Billing client in suspend functions that return ApiResult values. The client's
 * listener callbacks resume continuations kept in two fields: a list of callers waiting for a
 * connection and a single caller waiting for a purchase. Construction starts connecting at once,
 * and connect() returns at once, joins the running attempt or starts a new one. queryPurchases
 * connects first, while the other queries turn the client's callbacks into awaits through
 * CompletableDeferred. Response code 0 counts as success; otherwise the client's debug message
 * becomes the error string.
 */
package app.obmenia.core

import android.app.Activity
import android.util.Log
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchaseHistoryRecord
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.mitenia.obmenia.R
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CompletableDeferred
import java.util.ArrayList
import android.text.TextUtils

class BillingManager(activity: Activity) :
    PurchasesUpdatedListener,
    BillingClientStateListener {

    private val billingClient: BillingClient
    /**
     * True while a startConnection call waits for onBillingSetupFinished; connect() reads it so
     * that callers arriving during an attempt share it instead of starting another.
     */
    var connecting: Boolean = false

    var connected = false
        private set

    /**
     * Error text used when a failed purchase comes back with an empty debug message.
     */
    private val generalPurchaseFailure = activity.getString(R.string.err_purchase_sku_failure)

    /**
     * Callers suspended in connect(); onBillingSetupFinished resumes all of them with one outcome
     * and then empties the list.
     */
    private var pendingConnectCallbacks: MutableList<Continuation<ApiResult<Unit, String>>> =
        mutableListOf()

    /**
     * Only one purchase can be awaited at a time: each launchBillingFlow call replaces this
     * continuation with its own.
     */
    private var pendingPurchaseResult: Continuation<ApiResult<List<Purchase>, String>>? = null

    init {
        // The client gets this instance as its purchase listener, so purchase results arrive in
        // onPurchasesUpdated() below.
        billingClient = BillingClient.newBuilder(activity).enablePendingPurchases().setListener(this).build()
        // Set before startConnection, so connect() calls made during the first setup are queued
        // instead of starting a second connection.
        connecting = true
        billingClient.startConnection(this)
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        // Code 0 resumes with the purchases, and a null list becomes empty. Codes 7, 1 and 6
        // resume with an empty error string and are not logged. Any other code is logged and
        // resumes with the debug message or the fallback text.
        when (billingResult.responseCode) {
            0 -> pendingPurchaseResult?.resume(ApiResult(purchases ?: ArrayList(), null, null))
            7 -> pendingPurchaseResult?.resume(ApiResult(null, "", null))
            1 -> pendingPurchaseResult?.resume(ApiResult(null, "", null))
            6 -> pendingPurchaseResult?.resume(ApiResult(null, "", null))
            else -> {
                val failureMessage =
                    billingResult.debugMessage.ifEmpty { generalPurchaseFailure }
                Log.e(
                    "BillingManager",
                    "Error in purchase flow: ${billingResult.responseCode}"
                )
                Log.e(
                    "BillingManager",
                    failureMessage
                )

                pendingPurchaseResult?.resume(ApiResult(null, failureMessage, null))
            }
        }

        // Cleared so that a second report for the same flow finds nothing to resume, because a
        // continuation may be resumed only once.
        pendingPurchaseResult = null
    }

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        connecting = false

        val responseCode = billingResult.responseCode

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

        // A new list, so that a later setup callback cannot resume these callers a second time.
        pendingConnectCallbacks = mutableListOf()
    }

    override fun onBillingServiceDisconnected() {
        // Only the flags are reset, so the next connect() call starts a fresh connection attempt.
        connected = false
        connecting = false
    }

    /**
     * Waits for the connection: at once when connected, else for the running or a new connection
     * attempt.
     */
    suspend fun connect(): ApiResult<Unit, String> {
        if (connected) return ApiResult(Unit, null, null)
        return suspendCoroutine { continuation ->
            pendingConnectCallbacks.add(continuation)
            // A new attempt starts only when none is running; otherwise the caller just waits in
            // the queue.
            if (!connecting) {
                connecting = true
                billingClient.startConnection(this)
            }
        }
    }

    /**
     * Opens the store's purchase screen; the purchase result arrives in onPurchasesUpdated().
     */
    suspend fun launchBillingFlow(activity: Activity, details: SkuDetails): ApiResult<List<Purchase>, String> =
        suspendCoroutine { continuation ->
            pendingPurchaseResult = continuation
            val params = BillingFlowParams.newBuilder().setSkuDetails(details).build()
            val result = billingClient.launchBillingFlow(activity, params)
            // A flow that could not start reports its result here too (a no-op when the client
            // already reported it).
            if (result.responseCode != 0) onPurchasesUpdated(result, null)
        }

    /**
     * Resumes from the consumeAsync callback: Unit on code 0, otherwise the client's debug
     * message.
     */
    suspend fun consume(purchase: Purchase): ApiResult<Unit, String> = suspendCoroutine { continuation ->
        val params = ConsumeParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
        billingClient.consumeAsync(params) { billingResult, _ ->
            continuation.resume(
                if (billingResult.responseCode == 0) ApiResult(Unit, null, null)
                else ApiResult(null, billingResult.debugMessage, null)
            )
        }
    }

    suspend fun queryLatestPurchases(): ApiResult<List<PurchaseHistoryRecord>, String> {
        // The deferred turns the history callback into an await; on success a null record list
        // becomes empty.
        val deferred = CompletableDeferred<Pair<BillingResult, List<PurchaseHistoryRecord>?>>()
        billingClient.queryPurchaseHistoryAsync("inapp") { billingResult, records ->
            deferred.complete(billingResult to records)
        }
        val result = deferred.await()

        return if (result.first.responseCode == 0) {
            ApiResult(result.second ?: ArrayList(), null, null)
        } else {
            ApiResult(null, result.first.debugMessage, null)
        }
    }


    suspend fun requestSkus(skus: List<String>): ApiResult<List<SkuDetails>, String> {
        val list = ArrayList(skus)
        val deferred = CompletableDeferred<Pair<BillingResult, List<SkuDetails>?>>()
        // Every SKU must be non-empty before any query runs; for example, listOf("a", "") throws
        // IllegalArgumentException and nothing is sent.
        for (sku in list) {
            if (TextUtils.isEmpty(sku)) {
                throw IllegalArgumentException("SKU must be set.")
            }
        }
        val params = SkuDetailsParams.newBuilder().setSkusList(list).setType("inapp").build()
        billingClient.querySkuDetailsAsync(params) { billingResult, details ->
            deferred.complete(billingResult to details)
        }
        val result = deferred.await()

        // A success that carries a null details list falls through to the error result with the
        // debug message.
        if (result.first.responseCode == 0) {
            result.second?.let {
                return ApiResult(it, null, null)
            }
        }

        return ApiResult(null, result.first.debugMessage, null)
    }

    suspend fun queryPurchases(): ApiResult<List<Purchase>, String> {
        // The store answers only once connected (as for the product details).
        connect().error?.let { return ApiResult(null, it, null) }
        val deferred = CompletableDeferred<Pair<BillingResult, List<Purchase>?>>()
        billingClient.queryPurchasesAsync("inapp") { billingResult, purchases ->
            deferred.complete(billingResult to purchases)
        }
        val result = deferred.await()

        // On success a null purchase list becomes an empty list, so callers get a value rather
        // than an error.
        if (result.first.responseCode == 0) {
            result.second?.let {
                return ApiResult(it, null, null)
            }

            return ApiResult(ArrayList(), null, null)
        } else {
            return ApiResult(null, result.first.debugMessage, null)
        }
    }


}
