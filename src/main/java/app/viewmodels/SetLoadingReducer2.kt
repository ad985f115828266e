/*
 * Returns a new RestoreAccountState built from the old one, with loading switched on.
 */
package app.viewmodels

import app.viewmodels.state.RestoreAccountState

internal object SetLoadingReducer2 : RestoreAccountStateUpdater {
    override fun invoke(state: RestoreAccountState): RestoreAccountState {
        return RestoreAccountState(state).apply {
            loading = true
        }
    }
}
