/*
 * Copies a shop state and sets its error to a no-internet error.
 */
package app.viewmodels

import ads.NoInternetError
import app.viewmodels.state.ShopState

object ClearErrorState: (ShopState) -> ShopState {

    override fun invoke(state: ShopState) = ShopState(state).apply { error = NoInternetError() }

}
