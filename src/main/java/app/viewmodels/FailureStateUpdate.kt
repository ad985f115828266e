/*
 * Returns the state switched to FAILED with the captured error set; the labelled reference avoids
 * resolving error on the state.
 */
package app.viewmodels

import ads.ErrorPresenter
import app.powerup.LoadingStatus
import app.viewmodels.state.LeaderboardState

class FailureStateUpdate(private val error: ErrorPresenter) : (LeaderboardState) -> LeaderboardState {
    override fun invoke(state: LeaderboardState): LeaderboardState {
        return state.withStatus(LoadingStatus.FAILED)
            .apply { setError(this@FailureStateUpdate.error) }
    }
}
