/*
 * Buys a bundle for a product and a category, subcategory or quiz UUID through the shop view
 * model's repository, then posts the outcome into its stateLiveData. On failure the busy flag is
 * cleared and the error stored. On success the returned inventory goes into the state, the UUID is
 * recorded as contentUuid and busy is cleared. The continuation parameter is not used.
 */
package app.viewmodels

import kotlin.coroutines.Continuation
import app.util.postState
import app.viewmodels.state.ShopState
import kotlinx.coroutines.CoroutineScope
import org.openapitools.client.model.UserInventoryResponse
import java.util.UUID

class MakePurchaseCoroutine(
    private val viewModel: ShopViewModel,
    private val productId: String?,
    private val catSubcatOrQuizUuid: UUID,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>? = null,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val repository = viewModel.shopRepository
        val productId = this.productId
        val uuid = this.catSubcatOrQuizUuid.toString()
        val inventoryResult = repository.buyBundle(productId, uuid)
        val error = inventoryResult.error
        if (error != null) {
            postState(viewModel.stateLiveData, scope) { currentState: ShopState ->
                currentState.copy().apply {
                    clearBusy()
                    setError(error)
                }
            }
            return
        }
        // A missing value or a value of another type throws here.
        val userInventory = inventoryResult.value!! as UserInventoryResponse
        postState(viewModel.stateLiveData, scope) { currentState: ShopState ->
            currentState.withInventory(userInventory).apply {
                contentUuid = catSubcatOrQuizUuid
                clearBusy()
            }
        }
    }
}
