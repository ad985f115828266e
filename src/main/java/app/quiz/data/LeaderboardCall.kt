/*
 * Starts the leaderboard fetch asynchronously and returns the OkHttp Call, which the caller can
 * keep to cancel the request.
 */
package app.quiz.data

import okhttp3.Call
import org.openapitools.client.ApiCallback
import org.openapitools.client.api.DefaultApi
import org.openapitools.client.model.Leaderboard

/** Starts the global leaderboard request; the result arrives through the callback. */
object LeaderboardCall : (DefaultApi, ApiCallback<Leaderboard>) -> Call {
    override fun invoke(client: DefaultApi, callback: ApiCallback<Leaderboard>): Call =
        client.getLeaderboardAsync(callback)
}
