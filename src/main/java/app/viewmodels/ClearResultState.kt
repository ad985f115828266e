package app.viewmodels

import states.ShopState

/**
 * Clears the result so a handled result is not shown again.
 */
class ClearResultState : (ShopState) -> ShopState {
    override fun invoke(state: ShopState): ShopState {
        return state.copy(result = null)
    }
}
