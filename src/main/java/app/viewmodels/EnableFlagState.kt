/*
 * Copies a challenge list state and sets its flagged field to true.
 */
package app.viewmodels

import app.viewmodels.state.ChallengeListState

object EnableFlagState : (ChallengeListState) -> ChallengeListState{

    override fun invoke(state: ChallengeListState) = ChallengeListState(state).apply { flagged = true }

}
