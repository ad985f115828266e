package app.viewmodels

import app.viewmodels.state.ChallengeListState

internal object ClearResultsUpdate : (ChallengeListState) -> ChallengeListState {
    override fun invoke(current: ChallengeListState): ChallengeListState {
        // Clears the result, then empties the categories and quizzes and marks the list for redrawing.
        return current.withResult(null).copy().apply {
            categories = ArrayList(); quizDetails = ArrayList()
            flagged = true
        }
    }
}
