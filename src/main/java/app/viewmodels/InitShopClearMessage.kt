/*
 * Copies the shop state and clears its messages; used when the SKU lookup returns an empty error.
 */
package app.viewmodels

import app.viewmodels.state.ShopState

object InitShopClearMessage : Function1<ShopState, ShopState> {
    override fun invoke(state: ShopState): ShopState {
        val newState = ShopState(state)
        newState.clearMessages()
        return newState
    }
}
