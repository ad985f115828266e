/*
 * Returns a copyState copy of the given shop state, with a NoInternetError set on the copy.
 */
package app.viewmodels

import app.viewmodels.state.ShopState

import ads.NoInternetError

object ClearErrorStateReducer : (ShopState) -> ShopState {
    override fun invoke(state: ShopState): ShopState {
        val newState = copyState(state)
        newState.setError(NoInternetError())
        return newState
    }
}
