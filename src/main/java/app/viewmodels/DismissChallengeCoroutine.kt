/*
 * Sends a challenge dismissal to the server and reconciles the quiz list state with the result. On
 * failure it stops loading, puts the challenge back into the list and shows the error. On success
 * it posts DismissStateUpdate.
 */
package app.viewmodels

import kotlin.coroutines.Continuation
import app.quiz.data.ChallengeRequest
import app.util.postState
import kotlinx.coroutines.CoroutineScope
import org.openapitools.client.model.Challenge
import java.util.UUID

class DismissChallengeCoroutine(
    private val viewModel: QuizSelectionViewModel,
    private val challengeUuid: UUID,
    private val challenge: Challenge?,
    private val position: Int?,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>? = null,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(p1: CoroutineScope) {
        // A missing login token is passed on as null; the request is still sent.
        val requestToken = viewModel.authRepository.loadLoginToken()?.token
        val r = viewModel.quizRepository.runRequestRaw(requestToken, "challenges", ChallengeRequest(challengeUuid))

        if (r.error != null) {
            viewModel.quizListState.postState(p1) {
                withLoading(false).apply {
                    if (challenge != null) {
                        // position must be non-null whenever challenge is given, or this throws.
                        val pos = position!!
                        // Put the dismissed challenge back where it was
                        challenges = challenges?.toMutableList()?.also { challengeList ->
                            if (pos < challengeList.size) {
                                // Within range, the challenge takes its old index and later items
                                // shift right. With a list of 3 and position 5, it is appended at
                                // index 3 instead. A null challenges list stays null.
                                challengeList.add(pos, challenge)
                            } else {
                                challengeList.add(challenge)
                            }
                        }
                    }
                    setError(r.error!!)
                }
            }
            return
        }

        viewModel.quizListState.postState(p1, DismissStateUpdate)
    }
}
