/*
 * Returns a copied ShopState with rewardVideoRequested reset to false.
 */
package app.viewmodels

import app.viewmodels.state.ShopState

internal object ClearFlagUpdate : (ShopState) -> ShopState {
    override fun invoke(current: ShopState): ShopState {
        return current.copy().apply {
            rewardVideoRequested = false
        }
    }
}
