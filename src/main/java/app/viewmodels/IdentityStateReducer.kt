/*
 * Returns a fresh ShopState built from the old one, changing nothing else.
 */
package app.viewmodels

import app.viewmodels.state.ShopState

internal object IdentityStateReducer : ShopStateUpdater {

    override fun invoke(old: ShopState): ShopState {
        return ShopState(old)
    }
}
