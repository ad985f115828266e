/*
 * Reducer that returns the shop state with its inventory set from a server response.
 */
package app.viewmodels

import app.viewmodels.state.ShopState
import org.openapitools.client.model.UserInventoryResponse

class SetInventory(private val inventory: UserInventoryResponse) : Function1<ShopState, ShopState> {
    override operator fun invoke(it: ShopState) = it.setInventory(inventory)
}
