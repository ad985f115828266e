/*
 * Function object that forwards each presentable error to the flags view model's showError.
 */
package app.viewmodels

import ads.PresentableError

class ErrorHandlerReference(private val viewModel: FlagsViewModel) : (PresentableError) -> Unit {
    override fun invoke(error: PresentableError) = viewModel.showError(error)
}
