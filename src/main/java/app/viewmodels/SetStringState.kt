package app.viewmodels

import app.viewmodels.state.ChallengeListState

/**
 * Changes the filter text only when it differs.
 */
class SetStringState(private val filter: String) : Function1<ChallengeListState, ChallengeListState> {
    override operator fun invoke(state: ChallengeListState): ChallengeListState = state.copy {
        if (filterText != filter) {
            filterText = filter
            // Clearing the filtered items makes them be recomputed for the new text.
            filteredItems = null
        }
    }
}
