/*
 * Returns a new ChallengeListState built from the given one, with a NoInternetError set on the new
 * instance.
 */
package app.viewmodels

import app.viewmodels.state.ChallengeListState

import ads.NoInternetError

object ClearErrorReducer : (ChallengeListState) -> ChallengeListState {
    override fun invoke(state: ChallengeListState): ChallengeListState {
        val newState = ChallengeListState(state)
        newState.setError(NoInternetError())
        return newState
    }
}
