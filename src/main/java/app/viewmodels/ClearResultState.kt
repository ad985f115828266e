/*
 * State reducer that clears the shop state's reward and leaves every other field unchanged.
 */
package app.viewmodels

import app.viewmodels.state.ShopState

class ClearResultState : (ShopState) -> ShopState {
    override fun invoke(state: ShopState): ShopState {
        return state.copy(reward = null)
    }
}
