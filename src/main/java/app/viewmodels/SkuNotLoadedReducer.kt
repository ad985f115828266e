/*
 * Returns a copyState copy of the shop state carrying a BlankMessageError with the text "SKU not
 * loaded".
 */
package app.viewmodels

import app.viewmodels.state.ShopState

import ads.BlankMessageError

object SkuNotLoadedReducer : (ShopState) -> ShopState {
    override fun invoke(state: ShopState): ShopState {
        val newState = copyState(state)
        newState.setError(BlankMessageError("SKU not loaded"))
        return newState
    }
}
