/*
 * Keeps the friends screen's data in one LiveData of FriendsState and runs the friend actions
 * against the server: fetching, refreshing, accepting, rejecting, sending and deleting. Each
 * action follows the same path. It checks isOnline, reads the login token on the calling thread
 * and applies a "started" transform to the state. It then calls FriendsRepository in a coroutine
 * on the IO dispatcher and posts either a success transform or the result's error with loading
 * cleared. onSessionId picks out an already loaded entry without calling the server, and instances
 * come only from the nested factory because the constructor is private.
 */
package app.viewmodels

import app.viewmodels.state.FriendsState

import ads.BillingStateHolder
import ads.NoInternetError
import ads.SessionIdReceiver
import android.app.Activity
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.quiz.data.AcceptFriendRequestBody
import app.quiz.data.DeleteFriendBody
import app.quiz.data.EventRepository
import app.quiz.data.FriendsRepository
import app.quiz.data.ListFriendsRequest
import app.quiz.data.RejectFriendRequestBody
import app.quiz.data.SendFriendRequestBody
import app.quiz.data.UserRepository
import app.util.applyTransform
import app.util.postState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.openapitools.client.model.FriendRequest
import org.openapitools.client.model.FriendRequestApproval
import org.openapitools.client.model.User
import org.openapitools.client.model.UserUuid
import java.util.UUID

/**
 * Also a BillingStateHolder, whose connectivity callback re-runs the friends fetch, and a
 * SessionIdReceiver that selects a loaded profile by its UUID.
 */
class FriendsViewModel private constructor(activity: Activity) : ViewModel(), BillingStateHolder, SessionIdReceiver {

    @JvmField val tokenStore = UserRepository(activity)
    @JvmField val repository = FriendsRepository()
    private val pushRegistrar = EventRepository(activity)
    /**
     * The single place the screen's data lives; each method reads and replaces this value instead
     * of keeping fields of its own.
     */
    val state = MutableLiveData<FriendsState>()
    var job: Job? = null

    init {
        // Seeded so that observers get a FriendsState as soon as they attach, even before any
        // fetch.
        state.value = FriendsState()
    }

    override fun onConnectivityRestored() = onRefresh()

    fun onRefresh() {
        fetchFriends()
    }

    /**
     * Starts as null, which the network methods treat the same as offline, so nothing reaches the
     * server until this is set to true.
     */
    override var isOnline: Boolean? = null

    override fun onSessionId(profileUuid: UUID) {
        // Look the profile up among friends first, then incoming requests, then sent requests
        val friend = state.value?.friends?.find { it.uuid == profileUuid }
        // When the UUID matches none of the three lists, the state is left unchanged.
        if (friend != null) {
            state.applyTransform(state.selectFriend(friend))
        } else {
            val friendRequest = state.value?.friendRequests?.find { it.uuid == profileUuid }
            if (friendRequest != null) {
                state.applyTransform(state.selectRequest(friendRequest))
            } else {
                val friendSent = state.value?.sent?.find { it.uuid == profileUuid }
                if (friendSent != null) {
                    state.applyTransform(state.selectSent(friendSent))
                }
            }
        }
    }

    fun acceptFriendRequest(uuid: UUID) {
        // Every network action first checks isOnline; both null and false replace the whole state
        // with a fresh FriendsState that only carries a NoInternetError, and no request is made.
        if (isOnline != true) {
            state.applyTransform({ FriendsState(this).apply { error = NoInternetError() } })
            return
        }
        // The token is read before the coroutine starts; a missing token sends a null token string
        // to the repository instead of stopping the call.
        val postedToken = tokenStore.loadLoginToken()

        state.applyTransform(state.loadingStarted)
        viewModelScope.launch(Dispatchers.IO) {
            val approval = FriendRequestApproval()
            approval.status = FriendRequestApproval.StatusEnum.APPROVED
            val body = AcceptFriendRequestBody(uuid, approval)
            val result = repository.callApi(postedToken?.token, "acceptFR", body)
            if (result.error != null) {
                // Keeps the rest of the current state, such as the loaded lists, and only clears
                // loading and sets the error.
                state.postState(this) { copy(loading = false).apply { error = result.error } }
                return@launch
            }
            // Only asserts that the response has a value; a null value with no error throws inside
            // the coroutine, and the body is not used otherwise.
            result.value!!
            state.postState(this, state.acceptSucceeded)
        }
    }

    fun removeFriend(uuid: UUID) = deleteFriend(uuid)

    /** Takes back a friend request sent to that user. */
    fun removeFriendRequest(uuid: UUID) = deleteFriend(uuid)

    fun deleteFriend(uuid: UUID) {
        if (isOnline != true) {
            state.applyTransform({ FriendsState(this).apply { error = NoInternetError() } })
            return
        }
        val postedToken = tokenStore.loadLoginToken()
        state.applyTransform(state.deleteStarted)
        viewModelScope.launch(Dispatchers.IO) {
            val body = DeleteFriendBody(uuid)
            val result = repository.callApi(postedToken?.token, "deleteFriend", body)
            if (result.error != null) {
                state.postState(this) { copy(loading = false).apply { error = result.error } }
                return@launch
            }
            result.value!!
            // Filters the friends list as it stands when the response arrives, so the deleted UUID
            // drops out locally without a refetch; with no state, the transform gets null.
            val postedRequests = state.value?.friends?.filter { it.uuid != uuid }
            state.postState(this, state.friendsRemoved(postedRequests))
        }
    }

    fun fetchFriends() {
        if (isOnline != true) {
            state.applyTransform({ FriendsState(this).apply { error = NoInternetError() } })
            return
        }
        val postedToken = tokenStore.loadLoginToken()
        state.applyTransform(state.fetchStarted)
        viewModelScope.launch(Dispatchers.IO) {
            // Uses the repository's own friends call, unlike refreshAll, which goes through
            // callApi by name.
            val result = repository.getFriends(postedToken)
            if (result.error != null) {
                state.postState(this) { copy(loading = false).apply { error = result.error } }
                return@launch
            }
            state.postState(this, state.friendsFetched(result.value!!))

        }
    }

    fun registerDevice() {
        val postedToken = tokenStore.loadLoginToken()
        pushRegistrar.postAdFailure(postedToken?.token)
    }

    fun observeState(owner: LifecycleOwner, friendsObserver: Observer<FriendsState>) {
        state.observe(owner, friendsObserver)
    }

    fun refreshAll() {
        if (isOnline != true) {
            state.applyTransform({ FriendsState(this).apply { error = NoInternetError() } })
            return
        }
        val postedToken = tokenStore.loadLoginToken()
        state.applyTransform(state.refreshStarted)
        viewModelScope.launch(Dispatchers.IO) {
            val result = repository.callApi(postedToken?.token, "getFriends", ListFriendsRequest)
            if (result.error != null) {
                state.postState(this) { copy(loading = false).apply { error = result.error } }
                return@launch
            }
            // Friends are posted before the requests call starts, and that call runs only if this
            // one succeeded; if it then fails, the screen keeps the new friends list next to the
            // error.
            state.postState(
                this,
                state.friendsRefreshed(result.value!! as List<User>),
            )
            val postedRequests = repository.getFriendRequests(postedToken)
            if (postedRequests.error != null) {
                state.postState(this) { copy(loading = false).apply { error = postedRequests.error } }
                return@launch
            }
            val friendRequests = postedRequests.value!!
            state.postState(this, state.requestsRefreshed(friendRequests))

        }
    }

    fun rejectFriendRequest(uuid: UUID) {
        if (isOnline != true) {
            state.applyTransform({ FriendsState(this).apply { error = NoInternetError() } })
            return
        }
        val postedToken = tokenStore.loadLoginToken()
        state.applyTransform(state.rejectStarted)
        viewModelScope.launch(Dispatchers.IO) {
            val body = RejectFriendRequestBody(friendRequestApproval = FriendRequestApproval().apply {
                this.status = FriendRequestApproval.StatusEnum.REJECTED
            }, requestId = uuid)
            val result = repository.callApi(postedToken?.token, "rejectFR", body)
            if (result.error != null) {
                state.postState(this) { copy(loading = false).apply { error = result.error } }
                return@launch
            }
            result.value!!
            state.postState(this, state.rejectSucceeded)
        }
    }

    fun sendFriendRequest(toUser: User) {
        // A user without a UUID is dropped before the online check, so no NoInternetError is shown
        // for it either.
        val uuid = toUser.uuid ?: return
        if (isOnline != true) {
            state.applyTransform({ FriendsState(this).apply { error = NoInternetError() } })
            return
        }
        val postedToken = tokenStore.loadLoginToken()
        state.applyTransform(state.sendStarted)
        viewModelScope.launch(Dispatchers.IO) {
            val body = SendFriendRequestBody(UserUuid().apply {
                this.uuid = uuid
            })
            val result = repository.callApi(postedToken?.token, "acceptFR", body)
            if (result.error != null) {
                state.postState(this) { copy(loading = false).apply { error = result.error } }
                return@launch
            }
            // Changes the passed User in place, giving it the created request's id and a sent
            // flag; the cast throws if the response body is not a FriendRequest.
            toUser.requestId = (result.value!! as FriendRequest).id
            toUser.requestSent = true
            state.postState(this, state.sendSucceeded(toUser))
        }
    }


    /** The name some fragments use for [FriendsViewModelFactory]. */
    class Factory(activity: FragmentActivity) : FriendsViewModelFactory(activity)

    /**
     * Holds the activity because the token and event repositories are built from it.
     */
    open class FriendsViewModelFactory constructor(
        private val activity: FragmentActivity,
    ) : ViewModelProvider.Factory {

        /**
         * Ignores modelClass and always builds a FriendsViewModel, so asking for any other class
         * fails at the caller's cast.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return FriendsViewModel(activity) as T
        }

        fun obtainViewModel(): FriendsViewModel {
            // Scoped to the activity's ViewModelStore, so every caller within one activity gets
            // the same instance until that activity is finished.
            return ViewModelProvider(activity, this)[FriendsViewModel::class.java]
        }

        fun get(): FriendsViewModel = obtainViewModel()

    }
}
