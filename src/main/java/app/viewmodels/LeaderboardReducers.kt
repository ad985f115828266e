/*
 * Reducers for LeaderboardState. Picking a row sets selectedUser, starting a load clears the error
 * and marks SENDING, and results or failures set the status to SENT or FAILED. Every reducer works
 * on a copy made by the copy constructor or withStatus, so boards already loaded carry over unless
 * one is replaced.
 */
package app.viewmodels

import ads.ErrorPresenter
import app.powerup.LoadingStatus
import app.viewmodels.state.LeaderboardState
import org.openapitools.client.model.Leaderboard
import org.openapitools.client.model.LeaderboardEntry
import org.openapitools.client.model.User

/** Opens the profile of a friends-leaderboard row. */
class FriendsEntryUpdate(private val entry: LeaderboardEntry) : (LeaderboardState) -> LeaderboardState {
    /**
     * Same transition as ScoreEntryUpdate; only the board the row came from differs.
     */
    override fun invoke(state: LeaderboardState) = LeaderboardState(state).apply { selectedUser = entry.user }
}

/** Opens the profile of a global-leaderboard row. */
class ScoreEntryUpdate(private val entry: LeaderboardEntry) : (LeaderboardState) -> LeaderboardState {
    override fun invoke(state: LeaderboardState) = LeaderboardState(state).apply { selectedUser = entry.user }
}

/** Opens the current user's own profile. */
class UserEntryUpdate(private val user: User) : (LeaderboardState) -> LeaderboardState {
    override fun invoke(state: LeaderboardState) = LeaderboardState(state).apply { selectedUser = user }
}

object FriendsLoadingStart : (LeaderboardState) -> LeaderboardState {
    /**
     * The error is cleared on the copy that withStatus returns, not on the input state.
     */
    override fun invoke(state: LeaderboardState) = state.withStatus(LoadingStatus.SENDING).apply { error = null }
}

object LoadingStartUpdate : (LeaderboardState) -> LeaderboardState {
    override fun invoke(state: LeaderboardState) = state.withStatus(LoadingStatus.SENDING).apply { error = null }
}

/** The first global load failed: there is no leaderboard to keep. */
class FriendLeaderboardErrorUpdate(private val error: ErrorPresenter) : (LeaderboardState) -> LeaderboardState {
    /**
     * withStatus keeps leaderboard and friendsLeaderboard as they were, so only status and error
     * change. The qualified this picks the constructor's error, since a bare error inside apply is
     * the state's field.
     */
    override fun invoke(state: LeaderboardState) = state.withStatus(LoadingStatus.FAILED).apply { setError(this@FriendLeaderboardErrorUpdate.error) }
}

/** A reload failed: the leaderboard already shown stays. */
class LeaderboardErrorUpdate(private val error: ErrorPresenter) : (LeaderboardState) -> LeaderboardState {
    /**
     * Same change as FriendLeaderboardErrorUpdate.
     */
    override fun invoke(state: LeaderboardState) = state.withStatus(LoadingStatus.FAILED).apply { setError(this@LeaderboardErrorUpdate.error) }
}

class LeaderboardSuccess(private val leaderboard: Leaderboard?) : (LeaderboardState) -> LeaderboardState {
    /**
     * Stamps globalInset with the current time, so two loads of an equal board still give states
     * with different stamps; a null leaderboard is stored as null.
     */
    override fun invoke(state: LeaderboardState) =
        state.withStatus(LoadingStatus.SENT).apply { this.leaderboard = this@LeaderboardSuccess.leaderboard; globalInset = System.currentTimeMillis() }
}

/** Before the screen observes: no profile left open and no old error shown again. */
enum class LeaderboardTransform : (LeaderboardState) -> LeaderboardState {
    DEFAULT;

    /**
     * Boards, status and both stamps carry over.
     */
    override fun invoke(state: LeaderboardState) = LeaderboardState(state).apply { selectedUser = null; error = null }
}
