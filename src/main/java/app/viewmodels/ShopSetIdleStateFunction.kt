package app.viewmodels

import app.viewmodels.state.ShopState

/**
 * Drops purchases and clears loading, also resetting loading to false.
 */
object ShopSetIdleStateFunction : Function1<ShopState, ShopState> {
    override fun invoke(state: ShopState): ShopState {
        val updated = state.withPurchases(null)
        updated.clearLoading()
        updated.loading = false
        return updated
    }
}
