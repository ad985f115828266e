/*
 * Handles the user fetched after login. A present user becomes the app's current user, is saved
 * together with the login token, and is then applied to the load state. A null user changes
 * nothing.
 */
package app.viewmodels

import app.quiz.data.SaveUserSessionAction
import app.obmenia.core.AppConfig
import app.util.applyTransform
import org.openapitools.client.model.LoginToken
import org.openapitools.client.model.User

class LoginSuccessHandler(
    private val viewModel: FlagsViewModel,
    private val loginToken: LoginToken
) : (User?) -> Unit {
    override fun invoke(userResponse: User?) {
        if (userResponse != null) {
            AppConfig.currentUser = userResponse
            val repository = viewModel.authRepository
            repository.updateStorage(
                SaveUserSessionAction(
                    userResponse,
                    loginToken
                )
            )
            viewModel.loadState.applyTransform(UserLoadedStateUpdate(userResponse))
        }
    }
}
