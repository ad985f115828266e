/*
 * Empty callback that takes an ErrorPresenter and ignores it.
 */
package app.quiz.data

import ads.ErrorPresenter

object IgnoreResultCallback : (ErrorPresenter) -> Unit {
    override fun invoke(presenter: ErrorPresenter) {
        // intentionally does nothing
    }
}
