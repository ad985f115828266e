/*
 * Forwards each received error to showError on the flags view model.
 */
package app.viewmodels

import ads.PresentableError

class ShowErrorReference(private val viewModel: FlagsViewModel) : (PresentableError) -> Unit {
    override fun invoke(error: PresentableError) {
        viewModel.showError(error)
    }
}
