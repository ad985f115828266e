package app.quiz.data

import api.FriendsApiClientScope
import org.openapitools.client.model.User

/**
 * Surrounding whitespace is trimmed so padded input searches the same username.
 */
class FriendsSearchFunction(private val username: String) : (FriendsApiClientScope) -> List<User> {
    override fun invoke(scope: FriendsApiClientScope): List<User> =
            scope.friendsSearchUsernameGet(username.trim())
}
