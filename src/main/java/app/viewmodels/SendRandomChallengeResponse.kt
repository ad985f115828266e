/*
 * Links the player's session with a random challenger's session by sending a
 * RandomChallengeRequest through the quiz repository. A failure copies the error into the quiz
 * game view model's state. Success leaves the state unchanged.
 */
package app.viewmodels

import ads.ApiService.ApiCalls
import app.quiz.data.RandomChallengeBody
import app.util.postState
import kotlinx.coroutines.CoroutineScope
import org.openapitools.client.model.RandomChallengeRequest
import java.util.UUID

class SendRandomChallengeResponse(
    private val viewModel: QuizGameViewModel,
    private val token: String?,
    private val ourSessionUuid: UUID,
    private val challengeSessionUuid: UUID
) {
    suspend fun run(scope: CoroutineScope) {
        val request = RandomChallengeRequest().apply {
            // This assignment needs the qualified this because the request has an ourSessionUuid
            // property, and a bare name would assign that property to itself.
            ourSessionUuid = this@SendRandomChallengeResponse.ourSessionUuid
            randomSessionUuid = challengeSessionUuid
        }
        val result = ApiCalls.runRequestRaw(
            viewModel.quizRepository,
            token,
            "respondChall",
            RandomChallengeBody(request)
        )
        result.error?.let { err ->
            postState(viewModel.stateLiveData, scope) { it.copy(error = err) }
            return
        }
        result.value!!
    }
}
