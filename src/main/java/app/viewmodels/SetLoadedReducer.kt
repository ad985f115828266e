/*
 * Returns a copyState copy of the shop state with both loading and refreshing turned on.
 */
package app.viewmodels

import app.viewmodels.state.ShopState

object SetLoadedReducer : (ShopState) -> ShopState {
    override fun invoke(state: ShopState): ShopState {
        val newState = copyState(state)
        newState.setLoading(true)
        newState.setRefreshing(true)
        return newState
    }
}
