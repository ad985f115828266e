package app.viewmodels

import app.viewmodels.state.ShopState

import ads.NoInternetError

/** Sets a NoInternetError on a copy of the shop state. */
object ResetErrorUpdate : (ShopState) -> ShopState {
    /**
     * Despite the name, this replaces any existing error with a NoInternetError rather than
     * clearing it.
     */
    override fun invoke(s: ShopState): ShopState = s.copy().apply { setError(NoInternetError()) }
}
