/*
 * Passes each error it receives to the quiz game's state as a PostErrorReducer transform.
 */
package app.viewmodels

import ads.PresentableError
import app.util.applyTransform

class ErrorForwarder(private val owner: QuizGameViewModel) : (PresentableError) -> Unit {
    override fun invoke(error: PresentableError) {
        owner.stateLiveData.applyTransform(PostErrorReducer(error))
    }
}
