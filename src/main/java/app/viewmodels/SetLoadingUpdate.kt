/*
 * Marks a ChallengeListState as loading by returning what withLoading(true) gives.
 */
package app.viewmodels

import app.viewmodels.state.ChallengeListState

internal object SetLoadingUpdate : (ChallengeListState) -> ChallengeListState {
    override fun invoke(current: ChallengeListState): ChallengeListState {
        return current.withLoading(true)
    }
}
