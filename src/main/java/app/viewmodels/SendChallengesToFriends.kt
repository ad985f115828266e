/*
 * Sends a challenge from one game session to a list of users through the quiz repository. Only
 * each recipient's uuid goes into the request. An empty list still sends a request, with no users
 * in it. A failure copies the error into the game view model's state, and a success posts nothing.
 */
package app.viewmodels

import ads.ApiService.ApiCalls
import app.quiz.data.InitiateChallengeBody
import app.util.postState
import kotlinx.coroutines.CoroutineScope
import org.openapitools.client.model.InitiateChallengeRequest
import org.openapitools.client.model.User
import java.util.UUID

class SendChallengesToFriends(
    private val viewModel: QuizGameViewModel,
    private val token: String?,
    private val ourSessionUuid: UUID,
    private val recipients: List<User>
) {
    suspend fun run(scope: CoroutineScope) {
        val request = InitiateChallengeRequest().apply {
            sessionUuid = ourSessionUuid
            users = recipients.map { it.uuid }
        }
        val result = ApiCalls.runRequestRaw(
            viewModel.quizRepository,
            token,
            "respondChall",
            InitiateChallengeBody(request)
        )
        result.error?.let { err ->
            postState(viewModel.stateLiveData, scope) { it.copy(error = err) }
            return
        }
        result.value!!
    }
}
