/*
 * Reducer that applies the given text to a challenge list state.
 */
package app.viewmodels

import app.viewmodels.state.ChallengeListState

class SetTextState(private val filter: String) : Function1<ChallengeListState, ChallengeListState> {
    override operator fun invoke(state: ChallengeListState): ChallengeListState = state.setText(filter)
}
