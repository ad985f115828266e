/*
 * Returns a new ShopState built from the old one, with its purchase set to null.
 */
package app.viewmodels

import app.viewmodels.state.ShopState

internal object ClearChallengeSelectionReducer : ShopStateUpdater {
    override fun invoke(old: ShopState): ShopState {
        return ShopState(old).apply {
            purchase = null
        }
    }
}
