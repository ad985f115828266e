/*
 * An error callback that receives an ErrorPresenter and does nothing.
 */
package app.quiz.data

import ads.ErrorPresenter

object IgnoreResultHandler : (ErrorPresenter) -> Unit {
    override fun invoke(p1: ErrorPresenter) {}
}
