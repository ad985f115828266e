/*
 * Ends loading on a copied RestoreAccountState and sets the error given at construction; the label
 * selects this class's error field, not the state's.
 */
package app.viewmodels

import ads.ErrorPresenter
import app.viewmodels.state.RestoreAccountState

internal class SetPurchaseResultUpdate(private val error: ErrorPresenter) : (RestoreAccountState) -> RestoreAccountState {
    override fun invoke(current: RestoreAccountState): RestoreAccountState {
        return current.copy().apply {
            loading = false
            setError(this@SetPurchaseResultUpdate.error)
        }
    }
}
