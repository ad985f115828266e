/*
 * Sets the current user's pictureUrl to the given name and sends the user to the server
 * asynchronously.
 */
package app.viewmodels

import ads.ApiService
import app.quiz.data.UpdateUserAction as UpdateUserCall

class UpdateUserAction(
    private val viewModel: FlagsViewModel,
    private val name: String
) : () -> Unit {
    override fun invoke() {
        val repo = viewModel.authRepository
        // Nothing is sent without a stored user and login token. On success LoginSuccessHandler
        // receives the view model and token; on failure ShowErrorReference shows the error.
        val user = repo.loadCurrentUser() ?: return
        val token = repo.loadLoginToken() ?: return
        user.pictureUrl = name
        ApiService.ApiCalls.runRequestAsync(
            repo,
            repo.loadLoginToken()?.token,
            "updateUser",
            LoginSuccessHandler(viewModel, token),
            ShowErrorReference(viewModel),
            UpdateUserCall(user)
        )
    }
}
