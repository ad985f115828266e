/*
 * State reducer that marks a challenge list state as loading through its withLoading(true) helper.
 */
package app.viewmodels

import app.viewmodels.state.ChallengeListState

class EnableLoadingState : (ChallengeListState) -> ChallengeListState {
    override fun invoke(state: ChallengeListState): ChallengeListState {
        return state.withLoading(true)
    }
}
