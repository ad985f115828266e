package app.viewmodels

import app.viewmodels.state.ChallengeListState

/** Sets the flag on a copy of the challenge list state. */
object SetFlagUpdate : (ChallengeListState) -> ChallengeListState {
    /**
     * Builds a new state from the old one so the posted value is a distinct object.
     */
    override fun invoke(s: ChallengeListState): ChallengeListState = ChallengeListState(s).apply { flagged = true }
}
