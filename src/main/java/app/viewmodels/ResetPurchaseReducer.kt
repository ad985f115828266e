/*
 * Returns a new RestoreAccountState built from the old one with a NoInternetError set; loading is
 * not changed here.
 */
package app.viewmodels

import ads.NoInternetError
import app.viewmodels.state.RestoreAccountState

internal object ResetPurchaseReducer : RestoreAccountStateUpdater {
    override fun invoke(state: RestoreAccountState): RestoreAccountState {
        return RestoreAccountState(state).apply {
            setError(NoInternetError())
        }
    }
}
