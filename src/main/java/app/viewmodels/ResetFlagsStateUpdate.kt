/*
 * Maps a shop state to a new one built from it, with its flags reset.
 */
package app.viewmodels

import app.viewmodels.state.ShopState

object ResetFlagsStateUpdate : (ShopState) -> ShopState {
    override fun invoke(state: ShopState): ShopState {
        return ShopState(state).apply {
            resetFlags()
        }
    }
}
