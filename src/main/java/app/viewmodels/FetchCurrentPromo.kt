/*
 * Asks the shop API for the current promotion, with an optional promo code, and posts it into the
 * shop view model's state. On an error it posts the error instead and stops.
 */
package app.viewmodels

import kotlin.coroutines.Continuation
import app.util.postState
import kotlinx.coroutines.CoroutineScope

class FetchCurrentPromo(
    private val viewModel: ShopViewModel,
    private val promoCode: String?,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>? = null,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The call uses the "promoGet" operation; its reply is the promo value.
        val promo = viewModel.shopRepository.callShopApi(promoCode, "promoGet") { promoGet() }.let { result ->
            result.error?.let { error ->
                viewModel.stateLiveData.postState(scope) { copy { setError(error) } }
                return
            }
            // The value is not forced non-null here, so a null promotion can be posted.
            result.value
        }

        viewModel.stateLiveData.postState(scope) { copy { promotion = promo } }
    }
}
