/*
 * Copies the shop state and calls clearLoading on the copy, the same steps
 * ShopClearLoadingStateFunction takes.
 */
package app.viewmodels

import app.viewmodels.state.ShopState

object ShopInitialiseStateFunction : Function1<ShopState, ShopState> {
    override fun invoke(state: ShopState): ShopState {
        val updated = ShopState(state)
        updated.clearLoading()
        return updated
    }
}
