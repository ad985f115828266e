/*
 * Returns a copy of the shop state carrying a NoInternetError message; initialiseShop applies it
 * when billing reports offline.
 */
package app.viewmodels

import ads.NoInternetError
import app.viewmodels.state.ShopState

object ShopSetLoadingStateFunction : Function1<ShopState, ShopState> {
    override fun invoke(state: ShopState): ShopState {
        val updated = ShopState(state)
        updated.setMessage(NoInternetError())
        return updated
    }
}
