/*
 * Returns a copy of a FriendsState whose error is a new NoInternetError, with other fields
 * unchanged.
 */
package app.viewmodels

import ads.NoInternetError
import app.viewmodels.state.FriendsState

object ResetFlow : (FriendsState) -> FriendsState {
    override fun invoke(p1: FriendsState): FriendsState {
        return p1.copy(
            error = NoInternetError()
        )
    }
}
