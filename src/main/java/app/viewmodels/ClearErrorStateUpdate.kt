/*
 * Returns a copied FriendsState whose error is set to a new NoInternetError.
 */
package app.viewmodels

import ads.NoInternetError
import app.viewmodels.state.FriendsState

internal object ClearErrorStateUpdate : (FriendsState) -> FriendsState {
    override fun invoke(current: FriendsState): FriendsState {
        return current.copy().apply {
            setError(NoInternetError())
        }
    }
}
