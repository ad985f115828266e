/*
 * Adapts FlagsViewModel.showError to a plain (PresentableError) -> Unit so it can be passed as a
 * callback.
 */
package app.viewmodels

import ads.PresentableError

internal class ShowErrorFunction(
    private val receiver: FlagsViewModel,
) : Function1<PresentableError, Unit> {
    override fun invoke(p1: PresentableError) {
        receiver.showError(p1)
    }
}
