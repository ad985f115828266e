/*
 * Builds a new GameState from the given one and sets on it the error given at construction.
 */
package app.viewmodels

import app.viewmodels.state.GameState

import ads.PresentableError

class PostErrorReducer(private val error: PresentableError) : (GameState) -> GameState {
    override fun invoke(state: GameState): GameState {
        val newState = GameState(state)
        newState.setError(error)
        return newState
    }
}
