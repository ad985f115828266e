/*
 * Friends-screen state that the reducers copy rather than mutate; only pendingRecipients is a
 * mutable list, and the copy constructor duplicates it.
 */
package app.viewmodels.state

import ads.ErrorPresenter
import org.openapitools.client.model.User
import java.util.UUID

/** Friends, friend requests (received and sent), user search and the profile to open. */
data class FriendsState(
    @JvmField var friends: List<User> = emptyList(),
    @JvmField var friendRequests: List<User> = emptyList(),
    @JvmField var sent: List<User> = emptyList(),
    @JvmField var error: ErrorPresenter? = null,
    @JvmField var loading: Boolean = false,
    @JvmField var searching: Boolean = false,
    /** The profile picked from a list, to be opened. */
    @JvmField var userToOpen: User? = null,
    /** The user a friend request was just sent to. */
    @JvmField var addedUser: User? = null,
    /** The search text and the users found for it. */
    @JvmField var searchResults: Pair<String?, List<User>>? = null,
    @JvmField var filter: String? = null,
    @JvmField var refreshRequested: Boolean = false,
    /** Friends a challenge is being sent to. */
    @JvmField var pendingRecipients: MutableList<UUID> = mutableListOf(),
) {
    /**
     * pendingRecipients gets its own list, so adding a recipient to a copy leaves the earlier
     * state unchanged; the other lists are shared.
     */
    constructor(other: FriendsState) : this(
        other.friends, other.friendRequests, other.sent, other.error, other.loading, other.searching,
        other.userToOpen, other.addedUser, other.searchResults, other.filter, other.refreshRequested,
        other.pendingRecipients.toMutableList(),
    )

    /**
     * copy { } duplicates pendingRecipients, while the generated copy() shares the same list
     * object.
     */
    fun copy(block: FriendsState.() -> Unit): FriendsState = FriendsState(this).apply(block)

    /**
     * Sets the error on this instance, with no copy.
     */
    fun setError(error: ErrorPresenter?) { this.error = error }
    fun withLoading(loading: Boolean): FriendsState = FriendsState(this).apply { this.loading = loading }
}
