/*
 * Maps a shop state to a new one built from it, carrying a no-internet error.
 */
package app.viewmodels

import ads.NoInternetError
import app.viewmodels.state.ShopState

object ClearLoadingState : (ShopState) -> ShopState {
    override fun invoke(state: ShopState): ShopState {
        return ShopState(state).apply {
            setError(NoInternetError())
        }
    }
}
