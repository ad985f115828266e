/*
 * Asks the server for a random challenger for one quiz, using the quiz repository and an optional
 * token. The outcome goes to the quiz selection view model's quiz list state. Loading is cleared
 * whether the request fails or succeeds. A failure stores the error, and a success stores the
 * returned challenge. Instances can be called directly as suspend functions of a CoroutineScope.
 */
package app.viewmodels

import kotlin.coroutines.Continuation
import ads.ApiService.ApiCalls
import app.quiz.data.RandomChallengerQuery
import app.util.postState
import kotlinx.coroutines.CoroutineScope
import org.openapitools.client.model.RandomChallengeResponse
import java.util.UUID

class RequestRandomChallenger(
private val quizSelectionViewModel: QuizSelectionViewModel,
private val token: String?,
private val quizUuid: UUID,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>? = null,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val result = ApiCalls.runRequestRaw<RandomChallengeResponse>(
            quizSelectionViewModel.quizRepository,
            token,
            "randomChllgr",
            RandomChallengerQuery(quizUuid)
        )
        result.error?.let { err ->
            postState(quizSelectionViewModel.quizListState, scope) {
                it.withLoading(false).copy(error = err)
            }
            return
        }
        val challenge = result.value!!
        // Loading is cleared and randomChallenge is set in one posted transform, so no observer
        // sees one change without the other.
        postState(quizSelectionViewModel.quizListState, scope) {
            it.withLoading(false).copy(randomChallenge = challenge)
        }
    }
}
