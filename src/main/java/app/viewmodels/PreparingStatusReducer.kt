/*
 * Moves a LoadState to the PREPARING status through withStatus and returns that call's result.
 */
package app.viewmodels

import app.viewmodels.state.LoadState

internal object PreparingStatusReducer : LoadStateUpdater {
    override fun invoke(state: LoadState): LoadState {
        return state.withStatus(
            status = LoadState.Status.PREPARING
        )
    }
}
