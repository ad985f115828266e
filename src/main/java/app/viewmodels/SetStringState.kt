package app.viewmodels

import app.viewmodels.state.ChallengeListState

/**
 * Chooses a category (its uuid as text), only when it differs.
 */
class SetStringState(private val filter: String) : Function1<ChallengeListState, ChallengeListState> {
    override operator fun invoke(state: ChallengeListState): ChallengeListState = state.copy {
        if (chosenCategoryUuid?.toString() != filter) {
            chosenCategoryUuid = java.util.UUID.fromString(filter)
            // Clearing the chosen subcategory makes it be chosen again in the new category.
            chosenSubcategoryUuid = null
        }
    }
}
