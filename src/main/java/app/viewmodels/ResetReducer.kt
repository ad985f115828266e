/*
 * Returns a new ShopState built from the given one, then reset.
 */
package app.viewmodels

import app.viewmodels.state.ShopState

object ResetReducer : (ShopState) -> ShopState {
    override fun invoke(state: ShopState): ShopState {
        val newState = ShopState(state)
        newState.reset()
        return newState
    }
}
