package app.viewmodels

import app.states.ChallengeListState

internal object ClearResultsUpdate : (ChallengeListState) -> ChallengeListState {
    override fun invoke(current: ChallengeListState): ChallengeListState {
        // Clears the result, then empties the items and marks the list done.
        return current.withResult(null).copy().apply {
            items = ArrayList()
            done = true
        }
    }
}
