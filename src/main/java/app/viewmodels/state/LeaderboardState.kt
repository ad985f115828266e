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
) {
    constructor(other: LeaderboardState) : this(
        other.leaderboard, other.friendsLeaderboard, other.status, other.error, other.selectedUser,
    )

    fun copy(block: LeaderboardState.() -> Unit): LeaderboardState = LeaderboardState(this).apply(block)

    fun setError(error: ErrorPresenter?) { this.error = error }
    fun withStatus(status: LoadingStatus): LeaderboardState = LeaderboardState(this).apply { this.status = status }
    fun withFriendsLeaderboard(leaderboard: Leaderboard?): LeaderboardState =
        LeaderboardState(this).apply { friendsLeaderboard = leaderboard; status = LoadingStatus.SENT }
}
