/*
 * Copies the user and login token from a registration response into a RestoreAccountState. A null
 * response sets both fields to null and drops any earlier values.
 */
package app.viewmodels

import app.viewmodels.state.RestoreAccountState
import org.openapitools.client.model.RegisterUserResponse

class SetRegisteredUser(private val response: RegisterUserResponse?) :
    (RestoreAccountState) -> RestoreAccountState {
    override fun invoke(p1: RestoreAccountState): RestoreAccountState {
        return p1.copy(
            user = response?.user,
            loginToken = response?.loginToken
        )
    }
}
