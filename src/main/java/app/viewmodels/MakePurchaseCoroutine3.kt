/*
 * Buys an item bundle by SKU with the given token and posts the result to the shop state. Both
 * branches clear the busy flag, so the shop leaves busy mode whether the purchase fails or
 * succeeds.
 */
package app.viewmodels

import kotlin.coroutines.Continuation
import app.util.postState
import app.viewmodels.state.ShopState
import kotlinx.coroutines.CoroutineScope
import org.openapitools.client.model.ItemBundle
import org.openapitools.client.model.UserInventoryResponse

class MakePurchaseCoroutine3(
    private val viewModel: ShopViewModel,
    private val token: String?,
    private val bundleItem: ItemBundle,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>? = null,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(p1: CoroutineScope) {
        val r = viewModel.shopRepository.buyBundle(token, bundleItem.sku)

        if (r.error != null) {
            viewModel.stateLiveData.postState(p1) {
                ShopState(this).apply {
                    clearBusy()
                    setError(r.error!!)
                }
            }
            return
        }

        viewModel.stateLiveData.postState(p1) {
            withInventory(r.value!!).apply {
                // Records which bundle was just exchanged alongside the inventory the server
                // returned.
                exchange = bundleItem
                clearBusy()
            }
        }
    }
}
