/*
 * Leaderboard screen state, changed by copying; each board is stamped with the time it was stored,
 * in globalInset and inset.
 */
package app.viewmodels.state

import ads.ErrorPresenter
import app.powerup.LoadingStatus
import org.openapitools.client.model.Leaderboard
import org.openapitools.client.model.User

/** The global and the friends leaderboard, the load status and the profile picked from a row. */
data class LeaderboardState(
    @JvmField var leaderboard: Leaderboard? = null,
    @JvmField var friendsLeaderboard: Leaderboard? = null,
    @JvmField var status: LoadingStatus = LoadingStatus.NOT_SENT,
    @JvmField var error: ErrorPresenter? = null,
    @JvmField var selectedUser: User? = null,
    /** When [leaderboard] / [friendsLeaderboard] were set (ms): the list redraws only for a newer board. */
    @JvmField var globalInset: Long = 0L,
    @JvmField var inset: Long = 0L,
) {
    /**
     * Every field is carried over, including both stamps and the selected user.
     */
    constructor(other: LeaderboardState) : this(
        other.leaderboard, other.friendsLeaderboard, other.status, other.error, other.selectedUser,
        other.globalInset, other.inset,
    )

    fun copy(block: LeaderboardState.() -> Unit): LeaderboardState = LeaderboardState(this).apply(block)

    fun setError(error: ErrorPresenter?) { this.error = error }
    fun withStatus(status: LoadingStatus): LeaderboardState = LeaderboardState(this).apply { this.status = status }
    /**
     * Storing the friends board also marks the load SENT and stamps inset with the current time; a
     * null board is stored and stamped the same way.
     */
    fun withFriendsLeaderboard(leaderboard: Leaderboard?): LeaderboardState =
        LeaderboardState(this).apply { friendsLeaderboard = leaderboard; status = LoadingStatus.SENT; inset = System.currentTimeMillis() }
}
