/*
 * Turns friends-screen events into state transitions: each reducer is a function from one
 * FriendsState to a new one, built through the copy constructor, so the input state is never
 * changed in place. Start reducers set loading and clear the old error; success reducers set
 * loading back to false. The extension forms never read their LiveData receiver; they only build
 * the reducer. The last three classes do the same for ChallengeListState.
 */
package app.viewmodels

import androidx.lifecycle.MutableLiveData
import app.viewmodels.state.ChallengeListState
import app.viewmodels.state.FriendsState
import org.openapitools.client.model.User
import java.util.UUID

/** A friend, request or sent request picked from a list: its profile is opened. */
class FriendRequestEvent(private val user: User) : (FriendsState) -> FriendsState {
    /**
     * The copy keeps every list and flag, so only the profile to open changes;
     * FriendsStateTransform clears it again.
     */
    override fun invoke(state: FriendsState) = FriendsState(state).apply { userToOpen = user }
}

object LoadingState : (FriendsState) -> FriendsState {
    /**
     * Clears the previous error so a failed earlier call is not shown while the new one runs;
     * searching stays as it was.
     */
    override fun invoke(state: FriendsState) = FriendsState(state).apply { loading = true; error = null }
}

object SearchingState : (FriendsState) -> FriendsState {
    /**
     * Unlike LoadingState it also raises searching, which among these reducers only
     * SearchUsersResultUpdate lowers.
     */
    override fun invoke(state: FriendsState) = FriendsState(state).apply { loading = true; searching = true; error = null }
}

/** Leaving a profile: nothing left to open, no old error shown again. */
object FriendsStateTransform : (FriendsState) -> FriendsState {
    /**
     * Lists, loading and search results are kept.
     */
    override fun invoke(state: FriendsState) = FriendsState(state).apply { userToOpen = null; error = null }
}

class RecommendedUsersLoaded(private val users: List<User>) : (FriendsState) -> FriendsState {
    /**
     * Recommendations are stored as search results under an empty query, as Pair("", users);
     * filter and searching are left as they were, unlike SearchUsersResultUpdate.
     */
    override fun invoke(state: FriendsState) = FriendsState(state).apply { searchResults = Pair("", users); loading = false }
}

class SearchUsersResultUpdate(private val query: String, private val users: List<User>) : (FriendsState) -> FriendsState {
    /**
     * Stores the query both with its results and as filter, and ends both loading and searching;
     * for query "ann" with two hits, searchResults becomes ("ann", the two users) and filter
     * becomes "ann".
     */
    override fun invoke(state: FriendsState) =
        FriendsState(state).apply { searchResults = Pair(query, users); filter = query; loading = false; searching = false }
}

object SendChallengeDoneUpdate : (FriendsState) -> FriendsState {
    /**
     * Only turns loading off; withLoading already returns a copy, so the input is not mutated.
     */
    override fun invoke(state: FriendsState) = state.withLoading(false)
}

// The reducers FriendsViewModel takes from its state LiveData.
private fun reduce(block: FriendsState.() -> Unit): (FriendsState) -> FriendsState = { FriendsState(it).apply(block) }

/**
 * The three select forms build the same reducer, so the list a user was picked from makes no
 * difference to the state.
 */
fun MutableLiveData<FriendsState>.selectFriend(user: User) = reduce { userToOpen = user }
fun MutableLiveData<FriendsState>.selectRequest(user: User) = reduce { userToOpen = user }
fun MutableLiveData<FriendsState>.selectSent(user: User) = reduce { userToOpen = user }
val MutableLiveData<FriendsState>.loadingStarted get() = reduce { loading = true; error = null }
val MutableLiveData<FriendsState>.deleteStarted get() = reduce { loading = true; error = null }
val MutableLiveData<FriendsState>.fetchStarted get() = reduce { loading = true; error = null }
/**
 * Also clears refreshRequested, so the request raised by acceptSucceeded or rejectSucceeded is
 * used up once the refresh starts.
 */
val MutableLiveData<FriendsState>.refreshStarted get() = reduce { loading = true; error = null; refreshRequested = false }
val MutableLiveData<FriendsState>.rejectStarted get() = reduce { loading = true; error = null }
val MutableLiveData<FriendsState>.sendStarted get() = reduce { loading = true; error = null }
/** An accepted or rejected request leaves the list; the friends are fetched again. */
val MutableLiveData<FriendsState>.acceptSucceeded get() = reduce { loading = false; refreshRequested = true }
val MutableLiveData<FriendsState>.rejectSucceeded get() = reduce { loading = false; refreshRequested = true }
/**
 * A null list becomes an empty one, so friends is never null.
 */
fun MutableLiveData<FriendsState>.friendsRemoved(friends: List<User>?) = reduce { loading = false; this.friends = friends ?: emptyList() }
fun MutableLiveData<FriendsState>.friendsFetched(friends: List<User>) = reduce { loading = false; this.friends = friends }
/**
 * Leaves loading unchanged, unlike friendsFetched and requestsRefreshed.
 */
fun MutableLiveData<FriendsState>.friendsRefreshed(friends: List<User>) = reduce { this.friends = friends }
fun MutableLiveData<FriendsState>.requestsRefreshed(requests: List<User>) = reduce { loading = false; friendRequests = requests }
/**
 * sent + user builds a new list with the user at the end; a user already in sent is added again.
 */
fun MutableLiveData<FriendsState>.sendSucceeded(user: User) = reduce { loading = false; addedUser = user; sent = sent + user }

/** Removes a dismissed challenge from the list. */
class DismissChallengeStateFunction(private val uuid: UUID) : (ChallengeListState) -> ChallengeListState {
    /**
     * A null challenge list stays null; otherwise every challenge with this uuid is dropped, and
     * the copy constructor also leaves submitPending null.
     */
    override fun invoke(state: ChallengeListState) =
        ChallengeListState(state).apply { challenges = challenges?.filter { it.uuid != uuid } }
}

object DismissStateUpdate : (ChallengeListState) -> ChallengeListState {
    /**
     * Only loading turns off; the challenges are kept.
     */
    override fun invoke(state: ChallengeListState) = state.withLoading(false)
}

/** Shop state changed: the bubbles are drawn again. */
object QuizListInitialPreparingStatus : (ChallengeListState) -> ChallengeListState {
    /**
     * Only raises flagged; nothing in this file lowers it again.
     */
    override fun invoke(state: ChallengeListState) = ChallengeListState(state).apply { flagged = true }
}
