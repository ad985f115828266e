/*
 * Runs the ad-removal billing flow as a suspend block and posts exactly one update into the shop
 * state. The billing result holds either an error string or a purchase response. The error
 * branches return before the success path, so `r.value` is read only when no error came back.
 */
package app.viewmodels

import kotlin.coroutines.Continuation
import android.app.Activity
import ads.BlankMessageError
import app.util.postState
import com.android.billingclient.api.SkuDetails
import app.viewmodels.state.ShopState
import kotlinx.coroutines.CoroutineScope

class BuyAdRemovalCoroutine(
    private val viewModel: ShopViewModel,
    private val activity: Activity,
    private val skuDetails: SkuDetails,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>? = null,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(p1: CoroutineScope) {
        val r = viewModel.shopRepository.launchBillingFlow(activity, skuDetails)

        if (r.error != null) {
            val message = r.error!!
            // An empty error message still posts a fresh state built from the current one, just
            // with no error set.
            if (message.isNotEmpty()) {
                viewModel.stateLiveData.postState(p1) {
                    ShopState(this).apply {
                        setError(BlankMessageError(message))
                    }
                }
            } else {
                viewModel.stateLiveData.postState(p1) { ShopState(this) }
            }
            return
        }

        val purchaseResponse = r.value!!
        viewModel.stateLiveData.postState(p1) {
            withPurchases(purchaseResponse)
        }
    }
}
