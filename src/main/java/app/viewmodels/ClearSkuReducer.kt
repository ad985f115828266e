package app.viewmodels

import app.viewmodels.state.ShopState

/**
 * Reducer that copies the shop state and clears the bought bundle (exchange) to null.
 */
object ClearSkuReducer : (ShopState) -> ShopState {
    override fun invoke(state: ShopState): ShopState {
        val newState = copyState(state)
        newState.exchange = null
        return newState
    }
}
