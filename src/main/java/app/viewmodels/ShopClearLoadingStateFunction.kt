/*
 * Copies the shop state and calls clearLoading on the copy; updateInventory applies it before
 * fetching.
 */
package app.viewmodels

import app.viewmodels.state.ShopState

object ShopClearLoadingStateFunction : Function1<ShopState, ShopState> {
    override fun invoke(state: ShopState): ShopState {
        val updated = ShopState(state)
        updated.clearLoading()
        return updated
    }
}
