/*
 * Builds and holds the global and friends leaderboards in a LiveData of LeaderboardState, which is
 * changed through state-transform functions. The global board is fetched through ActivityStorage's
 * async request runner. The friends board is put together on the IO dispatcher from the friend
 * list plus the current user, ranked locally, and posted back. Both loads return early while the
 * status is SENDING. onSessionId finds the entry whose user has the given id and applies the
 * matching update.
 */
package app.viewmodels

import android.app.Activity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.fragment.app.FragmentActivity
import ads.ErrorPresenter
import ads.SessionIdReceiver
import ads.BillingStateHolder
import app.viewmodels.state.LeaderboardState
import org.openapitools.client.model.Leaderboard
import org.openapitools.client.model.LeaderboardEntry
import org.openapitools.client.model.User
import java.util.UUID
import app.quiz.data.UserRepository
import app.quiz.data.ActivityStorage
import app.quiz.data.FriendsRepository
import app.quiz.data.EventRepository
import app.quiz.data.LeaderboardCall
import app.util.UserComparator
import app.util.postState
import app.util.setState
import app.powerup.LoadingStatus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class LeaderboardViewModel private constructor(activity: Activity) : ViewModel(), BillingStateHolder, SessionIdReceiver {
    private val userRepository = UserRepository(activity)

    /** The user repository under the names the leaderboard screen uses. */
    @JvmField val authRepository = userRepository
    @JvmField val repository = userRepository
    private val storage = ActivityStorage(activity)
    private val friendRepository = FriendsRepository()
    private val eventRepository = EventRepository(activity)

    val settingsRepository: EventRepository get() = eventRepository
    val state = MutableLiveData<LeaderboardState>().apply { value = LeaderboardState() }

    override fun onSessionId(id: UUID) {
        // The search order is the friends board, then the global leaders, then the global active
        // user. Only the first match gets an update, and an id found nowhere changes nothing.
        val friendEntry =
            state.value?.friendsLeaderboard?.leaders?.firstOrNull { it.user.uuid == id }
        if (friendEntry != null)
            state.setState(FriendsEntryUpdate(friendEntry))
        else {
            val scoreEntry =
                state.value?.leaderboard?.leaders?.firstOrNull { it.user.uuid == id }
            if (scoreEntry != null)
                state.setState(ScoreEntryUpdate(scoreEntry))
            else {
                val user =
                    state.value?.leaderboard?.activeUser?.user
                if (user != null && user.uuid == id)
                    state.setState(UserEntryUpdate(user))
            }
        }
    }

    fun loadFriendsLeaderboard() {
        // Without a stored current user the method returns before any loading state is set.
        val currentUser = userRepository.loadCurrentUser() ?: return
        // A load whose status is still SENDING blocks a second one.
        if (state.value?.status == LoadingStatus.SENDING) return
        state.setState(FriendsLoadingStart)
        val token = userRepository.loadLoginToken()
        // LiveData values may only be set on the main thread, so results from this IO coroutine go
        // through postState.
        viewModelScope.launch(Dispatchers.IO) {
            val result = friendRepository.getFriends(token)
            val error = result.error
            if (error != null) {
                state.postState(this, SetFailedFriendsState(error))
                return@launch
            }
            // A result with no error is taken to carry a value.
            val friendList = result.value!!

            // Reuses the active user's score from a global board that is already loaded. The score
            // is fetched only when no such score is there.
            var highscore = state.value
                ?.leaderboard?.activeUser?.score

            if (highscore == null) {
                val highscoreResult = userRepository.score()
                val error = highscoreResult.error
                if (error != null) {
                    state.postState(this, SetFailedScoreState(error))
                    return@launch
                }
                highscore = highscoreResult.value!!.score
            }

            // A missing score is stored as 0, so the comparator and the entry scores always see a
            // number.
            currentUser.setScore(highscore ?: 0)

            val userList: MutableList<User> = mutableListOf()
            userList.addAll(friendList)
            userList.add(currentUser)
            // Sorts with UserComparator, reverses the order, then numbers ranks from 1. For
            // example, if the comparator orders users A, B, C, the entries become C rank 1, B rank
            // 2, A rank 3.
            val entryList = userList.sortedWith(UserComparator()).reversed().mapIndexed { index, user ->
                LeaderboardEntry().user(user).rank(index + 1).score(user.score ?: 0)
            }

            // The active-user entry takes its rank from the ranked entry with the same uuid, or 0
            // if none matches.
            val user = LeaderboardEntry().user(currentUser)
                .rank(entryList.firstOrNull { it.user.uuid == currentUser.uuid }?.rank ?: 0)
                .score(highscore ?: 0)
            val leaderboard = Leaderboard().setLeaders(entryList).setActiveUser(user)
            state.postState(this) {
                withFriendsLeaderboard(leaderboard)
            }
        }
    }

    fun loadLeaderboard() {
        if (state.value?.status == LoadingStatus.SENDING) return
        state.setState(LoadingStartUpdate)
        // The failure handler is picked once, before the request, from whether a global board is
        // already loaded. With no board yet it uses the friend-leaderboard error update; with an
        // existing board it uses the leaderboard error update.
        val failure: (ErrorPresenter) -> Unit = when(state.value?.leaderboard) {
            null -> { it: ErrorPresenter -> state.setState(FriendLeaderboardErrorUpdate(it)) }
            else -> { it: ErrorPresenter -> state.setState(LeaderboardErrorUpdate(it)) }
        }
        storage.runRequestAsync(
            userRepository.loadLoginToken()?.getToken(),
            "getLeaderboard",
            {
                // Copies each entry's score onto its user. A null response skips this step and is
                // still passed to LeaderboardSuccess.
                it?.leaders?.forEach {
                    entry -> entry.user.score(entry.score)
                }
                state.setState(LeaderboardSuccess(it))
            },
            failure,
            LeaderboardCall
        )

    }

    override var isOnline: Boolean? = null

    override fun onCleared() {}

    class LeaderboardViewModelFactory(private val activity: FragmentActivity) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Builds a LeaderboardViewModel whatever modelClass is asked for; the cast is
            // unchecked.
            return LeaderboardViewModel(activity) as T
        }
    }

    /**
     * Marks the state returned by withStatus as FAILED and attaches the error; used when the score
     * fetch fails.
     */
    class SetFailedScoreState(private val error: ErrorPresenter) : (LeaderboardState) -> LeaderboardState {
        override fun invoke(it: LeaderboardState): LeaderboardState {
            val state = it.withStatus(LoadingStatus.FAILED)
            state.error = error
            return state
        }
    }

    /**
     * Same steps as SetFailedScoreState; used when the friend list request fails.
     */
    class SetFailedFriendsState(private val error: ErrorPresenter) : (LeaderboardState) -> LeaderboardState {
        override fun invoke(it: LeaderboardState): LeaderboardState {
            val state = it.withStatus(LoadingStatus.FAILED)
            state.error = error
            return state
        }
    }

}
