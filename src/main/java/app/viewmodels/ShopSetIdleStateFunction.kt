package app.viewmodels

import state.ShopState

/**
 * Drops purchases and clears loading, also resetting setLoading to false.
 */
object ShopSetIdleStateFunction : Function1<ShopState, ShopState> {
    override fun invoke(state: ShopState): ShopState {
        val updated = state.withPurchases(null)
        updated.clearLoading()
        updated.setLoading = false
        return updated
    }
}
