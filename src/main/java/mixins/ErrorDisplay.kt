/*
 * The default ErrorView methods forward to the two showError overloads, so an implementer only has
 * to write those two.
 */
package mixins

import ads.ErrorPresenter

/** A screen that shows error messages itself; error presenters reach it as an ErrorView. */
interface ErrorDisplay : ErrorPresenter.ErrorView {
    fun showError(message: String)

    fun showError(resource: Int)

    override fun showMessage(text: String) = showError(text)

    override fun showMessageRes(messageRes: Int) = showError(messageRes)
}
