/*
 * Returns a new ChallengeListState built from the old one with a NoInternetError set, without
 * changing its loading flag.
 */
package app.viewmodels

import ads.NoInternetError
import app.viewmodels.state.ChallengeListState

internal object ResetRestoreStateReducer : ChallengeListStateUpdater {
    override fun invoke(state: ChallengeListState): ChallengeListState {
        return ChallengeListState(state).apply {
            setError(NoInternetError())
        }
    }
}
