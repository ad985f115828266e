/*
 * Delegates to withItems on the given shop state, supplying the item set held since construction.
 */
package app.viewmodels

import app.viewmodels.state.ShopState

import org.openapitools.client.model.AllShopItems

class SetShopItemsReducer(private val items: AllShopItems) : (ShopState) -> ShopState {
    override fun invoke(state: ShopState): ShopState {
        return state.withItems(items)
    }
}
