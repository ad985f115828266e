/*
 * Returns a copyState copy with loading and refreshing always turned off and the busy flag set to
 * value.
 */
package app.viewmodels

import app.viewmodels.state.ShopState

class SetLoadingReducer(private val value: Boolean) : (ShopState) -> ShopState {
    override fun invoke(state: ShopState): ShopState {
        val newState = copyState(state)
        newState.setLoading(false)
        newState.setRefreshing(false)
        newState.setBusy(value)
        return newState
    }
}
