package app.viewmodels

import app.util.postState
import app.viewmodels.state.LaunchState
import kotlinx.coroutines.CoroutineScope
import java.util.UUID

/**
 * Fetches one quiz by name and id, then records the result in the selection view model's list and
 * launch state.
 */
class LoadFullQuiz(
    private val viewModel: QuizSelectionViewModel,
    private val quizName: String,
    private val quizUuid: UUID
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        val result = viewModel.quizRepository.fetchQuizRemote(quizName, quizUuid)
        // On failure the list shows the error and the launch state drops any held quiz, so no
        // stale quiz is launched.
        result.error?.let { error ->
            viewModel.quizListState.postState(scope) { copy { setError(error) } }
            viewModel.launchState.postState(scope) { withLaunchState(LaunchState.NO_LAUNCH).apply { quiz = null } }
            return
        }
        // The value is assumed present whenever error is null.
        val quiz = result.value!!
        viewModel.launchState.postState(scope) { withLaunchState(LaunchState.LAUNCHING).apply { this.quiz = quiz } }
    }
}
