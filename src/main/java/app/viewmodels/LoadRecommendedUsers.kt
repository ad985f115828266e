/*
 * Fetches recommended users for a search query through the friends view model's repository and
 * posts the outcome to that view model's state within the given scope. An error clears loading and
 * stores the error. A successful result is handed to RecommendedUsersLoaded, which applies it.
 */
package app.viewmodels

import app.quiz.data.RecommendedUsersFilter
import app.util.postState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

class LoadRecommendedUsers(
private val friendsViewModel: FriendsViewModel,
private val searchQuery: String,
) {

    suspend fun run(scope: CoroutineScope) {
        val result = friendsViewModel.repository.fetchRecommendedUsers(
            searchQuery = searchQuery,
            region = "",
            recommendedUsersFilter = RecommendedUsersFilter
        )
        result.error?.let { err ->
            postState(friendsViewModel.state, scope) {
                it.withLoading(false).copy(error = err)
            }
            return
        }
        val loaded = result.value!!
        // If the scope was cancelled while the fetch ran, the loaded users are dropped and nothing
        // is posted. The error branch above posts without this check.
        if (!scope.isActive) {
            return
        }
        postState(friendsViewModel.state, scope, RecommendedUsersLoaded(loaded))
    }

}
