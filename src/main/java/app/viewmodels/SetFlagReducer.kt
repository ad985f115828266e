package app.viewmodels

import app.viewmodels.state.ShopState

/**
 * Reducer that copies the shop state and sets its open-shop flag to the given value.
 */
class SetFlagReducer(private val flag: Boolean) : (ShopState) -> ShopState {
    override fun invoke(state: ShopState): ShopState {
        val newState = ShopState(state)
        newState.openShop = flag
        return newState
    }
}
