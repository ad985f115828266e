/*
 * Marks a leaderboard state as failed and attaches the given error; the label selects this class's
 * error over any state member.
 */
package app.viewmodels

import ads.ErrorPresenter
import app.powerup.LoadingStatus
import app.viewmodels.state.LeaderboardState

class ErrorStateUpdate(private val error: ErrorPresenter) : (LeaderboardState) -> LeaderboardState {
    override fun invoke(state: LeaderboardState): LeaderboardState {
        return state.withStatus(LoadingStatus.FAILED).apply {
            setError(this@ErrorStateUpdate.error)
        }
    }
}
