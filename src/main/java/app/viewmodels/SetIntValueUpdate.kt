/*
 * Returns a copied RestoreAccountState whose count is the value given at construction.
 */
package app.viewmodels

import app.viewmodels.state.RestoreAccountState

internal class SetIntValueUpdate(private val value: Int) : (RestoreAccountState) -> RestoreAccountState {
    override fun invoke(current: RestoreAccountState): RestoreAccountState {
        return current.copy().apply {
            count = value
        }
    }
}
