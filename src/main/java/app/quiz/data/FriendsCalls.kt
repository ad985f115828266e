/*
 * Wraps each friends endpoint as a function object. It captures its arguments and, when invoked
 * with a FriendsApi client, makes the synchronous call and returns the result. The list calls take
 * no arguments and are singletons.
 */
package app.quiz.data

import org.openapitools.client.api.FriendsApi
import org.openapitools.client.model.FriendRequest
import org.openapitools.client.model.FriendRequestApproval
import org.openapitools.client.model.User
import org.openapitools.client.model.UserUuid
import java.util.UUID

// The friends endpoints as blocks for FriendsRepository.callApi.

object ListFriendsRequest : (FriendsApi) -> List<User> {
    override fun invoke(api: FriendsApi): List<User> = api.friendsGet()
}

object ListFriendRequestsRequest : (FriendsApi) -> List<User> {
    override fun invoke(api: FriendsApi): List<User> = api.friendRequestsGet()
}

/**
 * Whether the request is accepted is carried in approval, not by which block is used.
 */
class AcceptFriendRequestBody(private val requestId: UUID, private val approval: FriendRequestApproval) : (FriendsApi) -> Unit {
    override fun invoke(api: FriendsApi) = api.respondFriendRequest(requestId, approval)
}

/**
 * The constructor takes the approval first, the reverse of the block above; the call sends the
 * same two arguments.
 */
class RejectFriendRequestBody(private val friendRequestApproval: FriendRequestApproval, private val requestId: UUID) : (FriendsApi) -> Unit {
    override fun invoke(api: FriendsApi) = api.respondFriendRequest(requestId, friendRequestApproval)
}

class DeleteFriendBody(private val uuid: UUID) : (FriendsApi) -> Unit {
    override fun invoke(api: FriendsApi) = api.deleteFriend(uuid)
}

/**
 * Returns the created friend request as the server reports it.
 */
class SendFriendRequestBody(private val userUuid: UserUuid) : (FriendsApi) -> FriendRequest {
    override fun invoke(api: FriendsApi): FriendRequest = api.sendFriendRequest(userUuid)
}

/** Users suggested for the region. */
object RecommendedUsersFilter : (FriendsApi, String) -> List<User> {
    /**
     * The region string is passed through unchanged, in whatever format the endpoint expects.
     */
    override fun invoke(api: FriendsApi, region: String): List<User> = api.friendsRecommendedGet(region)
}
