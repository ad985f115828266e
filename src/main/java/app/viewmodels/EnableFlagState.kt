package app.viewmodels

import fa.ChallengeListState

object EnableFlagState : (ChallengeListState) -> ChallengeListState{

    override fun invoke(state: ChallengeListState) = ChallengeListState(state).apply { flagged = true }

}
