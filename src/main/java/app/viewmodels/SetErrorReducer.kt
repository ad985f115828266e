/*
 * Returns a new ChallengeListState built from the given state, with the error passed at
 * construction set on it.
 */
package app.viewmodels

import app.viewmodels.state.ChallengeListState

import ads.PresentableError

class SetErrorReducer(
    private val error: PresentableError
) : (ChallengeListState) -> ChallengeListState {

    override fun invoke(state: ChallengeListState): ChallengeListState {
        val newState = ChallengeListState(state)
        newState.setError(error)
        return newState
    }
}
