/*
 * Copies a challenge list state with flagged set to true, leaving the input unchanged.
 */
package app.viewmodels

import app.viewmodels.state.ChallengeListState

object EnableSetFlagState : (ChallengeListState) -> ChallengeListState {

    override fun invoke(it: ChallengeListState) = ChallengeListState(it).apply { flagged = true }
}
