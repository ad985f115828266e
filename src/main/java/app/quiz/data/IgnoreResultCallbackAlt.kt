/*
 * Second empty callback that takes an ErrorPresenter and ignores it.
 */
package app.quiz.data

import ads.ErrorPresenter

object IgnoreResultCallbackAlt : (ErrorPresenter) -> Unit {
    override fun invoke(presenter: ErrorPresenter) {
        // intentionally does nothing
    }
}
