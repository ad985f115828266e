/*
 * Sends a response to a challenge, identified by its challenge UUID and the player's session UUID,
 * through the quiz repository. A failure copies the error into the quiz game view model's state
 * and changes nothing else. A success posts no state change.
 */
package app.viewmodels

import ads.ApiService.ApiCalls
import app.quiz.data.RespondChallengeBody
import app.util.postState
import kotlinx.coroutines.CoroutineScope
import org.openapitools.client.model.RespondChallengeRequest
import java.util.UUID

class SendChallengeResponse(
    private val viewModel: QuizGameViewModel,
    private val token: String?,
    private val challengeUuid: UUID,
    private val sessionUuid: UUID
) {
    suspend fun run(scope: CoroutineScope) {
        val request = RespondChallengeRequest().apply {
            // The qualified this is needed because the request has properties with the same names,
            // and unqualified names inside apply would resolve to the request itself.
            this.challengeUuid = this@SendChallengeResponse.challengeUuid
            this.sessionUuid = this@SendChallengeResponse.sessionUuid
        }
        val result = ApiCalls.runRequestRaw(
            viewModel.quizRepository,
            token,
            "respondChall",
            RespondChallengeBody(request)
        )
        result.error?.let { err ->
            postState(viewModel.stateLiveData, scope) {
                it.copy(error = err)
            }
            return
        }
        result.value!!
    }
}
