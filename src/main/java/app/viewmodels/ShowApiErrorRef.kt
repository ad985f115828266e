/*
 * Wraps a received ErrorPresenter in SetPurchaseResultUpdate and applies it to the sign-in view
 * model's state.
 */
package app.viewmodels

import ads.ErrorPresenter
import app.util.applyTransform

class ShowApiErrorRef(private val viewModel: SignInViewModel) : (ErrorPresenter) -> Unit {
    override fun invoke(p1: ErrorPresenter) {
        viewModel.state.applyTransform(SetPurchaseResultUpdate(p1))
    }
}
