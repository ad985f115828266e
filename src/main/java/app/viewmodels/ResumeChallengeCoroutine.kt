/*
 * Loads a challenge's quiz from the remote repository and posts the outcome into quizListState,
 * clearing loading in both the error and the success case.
 */
package app.viewmodels

import app.obmenia.core.ChallengeData
import app.util.postState
import kotlinx.coroutines.CoroutineScope
import java.util.UUID

/** Fetches a challenge's quiz from the server and writes quizAndChallenge. */
internal class ResumeChallengeCoroutine(
    private val viewModel: QuizSelectionViewModel,
    private val challengeUuid: UUID,
    private val challengeData: ChallengeData,
) {
    suspend fun run(scope: CoroutineScope) {
        val loginToken = viewModel.authRepository.loadLoginToken()
        // The token may be null when no login is stored, and the call is still made.
        val quizCall = viewModel.quizRepository.fetchQuizRemote(loginToken?.token, challengeUuid)
        val err = quizCall.error
        if (err != null) {
            // On failure, loading is cleared and the error is set on the copied state, leaving
            // launchPending untouched.
            postState(viewModel.quizListState, scope) { it.withLoading(false).apply { setError(err) } }
            return
        }
        val quiz = quizCall.value!!
        postState(viewModel.quizListState, scope) {
            // The quiz and the challenge data are posted as one pair so the consumer receives both
            // together.
            it.withLoading(false).apply { launchPending = Pair(quiz, challengeData) }
        }
    }
}
