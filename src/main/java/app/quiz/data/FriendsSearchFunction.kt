/*
 * Searches users by username through FriendsApi, trimming surrounding whitespace first, e.g. " ann
 * " is sent as "ann".
 */
package app.quiz.data

import org.openapitools.client.api.FriendsApi
import org.openapitools.client.model.User

class FriendsSearchFunction(private val username: String) : (FriendsApi) -> List<User> {
    override fun invoke(scope: FriendsApi): List<User> =
            scope.friendsSearchUsernameGet(username.trim())
}
