/*
 * Passes each presentable error to the sign-in view model's showApiError.
 */
package app.viewmodels

import ads.PresentableError

class ShowApiErrorReference(private val owner: SignInViewModel) : Function1<PresentableError, Unit> {
    override operator fun invoke(it: PresentableError) {
        owner.showApiError(it)
    }
}
