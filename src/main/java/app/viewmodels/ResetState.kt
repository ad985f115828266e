/*
 * Returns a copy of a ChallengeListState with its error set to a new NoInternetError.
 */
package app.viewmodels

import ads.NoInternetError
import app.viewmodels.state.ChallengeListState

object ResetState : (ChallengeListState) -> ChallengeListState {
    override fun invoke(it: ChallengeListState): ChallengeListState = it.copy(error = NoInternetError())
}
