/*
 * Maps a friends state to a copy whose error is a new NoInternetError.
 */
package app.viewmodels

import app.viewmodels.state.FriendsState
import ads.NoInternetError

object ClearError : Function1<FriendsState, FriendsState> {
    override operator fun invoke(it: FriendsState) = it.copy { setError(NoInternetError()) }
}
