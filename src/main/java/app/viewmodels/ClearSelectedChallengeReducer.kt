/*
 * Builds a new ShopState from the old one and clears its purchase field.
 */
package app.viewmodels

import app.viewmodels.state.ShopState

internal object ClearSelectedChallengeReducer : ShopStateUpdater {
    override fun invoke(old: ShopState): ShopState {
        return ShopState(old).apply {
            purchase = null
        }
    }
}
