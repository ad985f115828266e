/*
 * Runs a friends search through the view model's repository and posts either the error, with
 * loading cleared, or the found users into viewModel.state.
 */
package app.viewmodels

import app.quiz.data.FriendsSearchFunction
import app.util.postState
import app.viewmodels.state.FriendsState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

internal class SearchUsersCoroutine(
    private val viewModel: FriendsViewModel,
    private val query: String,
    private val searchString: String,
) {
    fun run(scope: CoroutineScope) {
        val repository = viewModel.repository
        val query = this.query
        val searchString = this.searchString
        val result = repository.callApi(query, "", FriendsSearchFunction(searchString))
        val error = result.error
        if (error != null) {
            postState(viewModel.state, scope) { currentState: FriendsState ->
                currentState.withLoading(false).apply { setError(error) }
            }
            return
        }
        val users = result.value!!
        // Users are posted only while the scope is still active, so a cancelled search leaves the
        // state untouched; errors are posted either way.
        if (scope.isActive) {
            postState(viewModel.state, scope, SearchUsersResultUpdate(searchString, users))
        }
    }
}
