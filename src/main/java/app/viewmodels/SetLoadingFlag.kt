/*
 * Clears the ShopState error through clearError, then sets loading to the constructor's flag.
 */
package app.viewmodels

import app.viewmodels.state.ShopState

class SetLoadingFlag(private val loading: Boolean) : (ShopState) -> ShopState {
    override fun invoke(state: ShopState): ShopState = state.clearError().copy(loading = loading)
}
