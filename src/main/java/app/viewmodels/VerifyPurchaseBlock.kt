/*
 * Handles one purchase from the queue inside a coroutine: a server check, an optional consume,
 * then one state post. Both outcomes post a copy with pendingPurchases set to the rest of the
 * queue and loading off, so the queue loses this purchase either way.
 */
package app.viewmodels

import ads.BlankMessageError
import app.quiz.data.VerifyPurchaseCall
import app.util.postState
import app.viewmodels.state.ShopState
import com.android.billingclient.api.Purchase
import kotlinx.coroutines.CoroutineScope
import org.openapitools.client.model.VerifyPurchaseRequest
import kotlin.coroutines.Continuation

/**
 * Coroutine body that has the server verify a store purchase and, once verified, consumes it when
 * it is consumable. The purchase then becomes the state's confirmed purchase; a purchase the server
 * refuses is reported with [notVerifiedMessage] and unlocks nothing. Either way the queue moves on
 * to [remaining].
 */
class VerifyPurchaseBlock(
    private val viewModel: ShopViewModel,
    private val purchase: Purchase,
    private val consumable: Boolean,
    private val notVerifiedMessage: String,
    private val remaining: List<Purchase>,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>? = null,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // With no stored login the token is null, and it is passed on as null.
        val token = viewModel.tokenStore.loadLoginToken()?.token
        // Only the first SKU is sent; a purchase without SKUs sends a null product id.
        val request = VerifyPurchaseRequest()
            .productId(purchase.skus.firstOrNull())
            .purchaseToken(purchase.purchaseToken)
        val verified = viewModel.shopRepository.callShopApi(token, "verifyPurchase", VerifyPurchaseCall(request))
        // Any verification error ends the block early, so a refused purchase is never consumed.
        if (verified.error != null) {
            viewModel.stateLiveData.postState(scope) {
                ShopState(this).apply {
                    pendingPurchases = remaining
                    loading = false
                    setError(BlankMessageError(notVerifiedMessage))
                }
            }
            return
        }
        // Non-consumables skip the consume call and count as consumed with no error.
        val consumed = if (consumable) viewModel.shopRepository.consumePurchase(purchase).error else null
        viewModel.stateLiveData.postState(scope) {
            ShopState(this).apply {
                pendingPurchases = remaining
                loading = false
                // The qualified this is needed because a bare purchase inside apply is the state's
                // field; a null or empty error string counts as success.
                if (consumed.isNullOrEmpty()) purchase = this@VerifyPurchaseBlock.purchase
                else setError(BlankMessageError(consumed))
            }
        }
    }
}
