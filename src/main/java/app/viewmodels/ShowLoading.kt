/*
 * Returns a ChallengeListState with loading turned on through withLoading(true) and its other
 * fields kept.
 */
package app.viewmodels

import app.viewmodels.state.ChallengeListState

object ShowLoading : (ChallengeListState) -> ChallengeListState {
    override fun invoke(state: ChallengeListState): ChallengeListState = state.withLoading(true)
}
