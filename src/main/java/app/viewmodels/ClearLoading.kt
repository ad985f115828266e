/*
 * Returns a copy of a ShopState with loading turned off and every other field kept.
 */
package app.viewmodels

import app.viewmodels.state.ShopState

object ClearLoading : (ShopState) -> ShopState {
    override fun invoke(state: ShopState): ShopState = state.copy(loading = false)
}
