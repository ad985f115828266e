package app.viewmodels

import app.states.ShopState

internal object ClearFlagUpdate : (ShopState) -> ShopState {
    override fun invoke(current: ShopState): ShopState {
        // Works on a copy so the state already held by observers is not mutated in place.
        return current.copy().apply {
            flag = false
        }
    }
}
