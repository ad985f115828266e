package app.viewmodels

import kotlin.coroutines.Continuation
import android.app.Activity
import app.util.postState
import com.android.billingclient.api.SkuDetails
import kotlinx.coroutines.CoroutineScope
import ads.BlankMessageError

/** Launches the Play purchase flow for a product and reports the purchase result. */
internal class MakePurchaseCoroutine2(
    private val viewModel: ShopViewModel,
    private val activity: Activity,
    private val skuDetails: SkuDetails,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>? = null,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Mark the shop as busy while the billing flow runs
        postState(viewModel.stateLiveData, scope) { it.copy().apply { busy = true } }
        val result = viewModel.shopRepository.launchBillingFlow(activity, skuDetails)
        if (result.error != null) {
            // Only a non-empty error message is shown
            if (result.error!!.isNotEmpty()) {
                postState(viewModel.stateLiveData, scope) { it.copy().apply { setError(BlankMessageError(result.error!!)); busy = false } }
            } else {
                postState(viewModel.stateLiveData, scope) { it.copy().apply { busy = false } }
            }
            return
        }
        val purchases = result.value!!
        // On success busy is left to withPurchases rather than cleared here.
        postState(viewModel.stateLiveData, scope) { it.withPurchases(purchases) }
    }
}
