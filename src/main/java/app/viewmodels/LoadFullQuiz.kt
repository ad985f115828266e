/*
 * Fetches one quiz remotely by uuid with the token and moves the selection view model's launch
 * state. On success it posts LAUNCHING carrying that quiz.
 */
package app.viewmodels

import app.util.postState
import app.viewmodels.state.LaunchState
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import java.util.UUID

class LoadFullQuiz(
    private val viewModel: QuizSelectionViewModel,
    private val token: String?,
    private val quizUuid: UUID,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>? = null,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val result = viewModel.quizRepository.fetchQuizRemote(token, quizUuid)
        result.error?.let { error ->
            viewModel.quizListState.postState(scope) { copy { setError(error) } }
            // On failure the quiz list shows the error and launch falls back to NO_LAUNCH with no
            // quiz.
            viewModel.launchState.postState(scope) { withPhase(LaunchState.Phase.NO_LAUNCH).apply { quiz = null } }
            return
        }
        // Relies on the result holding a value whenever error is null.
        val quiz = result.value!!
        viewModel.launchState.postState(scope) { withPhase(LaunchState.Phase.LAUNCHING).apply { this.quiz = quiz } }
    }
}
