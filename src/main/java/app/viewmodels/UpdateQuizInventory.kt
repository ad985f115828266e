package app.viewmodels

import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import app.util.postState
import kotlin.coroutines.Continuation

class UpdateQuizInventory(
    private val viewModel: QuizGameViewModel,
    private val token: String?,
    private val quizUuid: UUID,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>? = null,
) : suspend (CoroutineScope) -> Unit {

    /**
     * Posts a state after fetching the quiz again; both the error and success paths post an
     * unchanged copy.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        val result = viewModel.quizRepository.fetchQuizRemote(token, quizUuid)
        val error = result.error
        if (error != null) {
            viewModel.stateLiveData.postState(scope) {
                copy()
            }
            return
        }

        // Throws if the repository reports neither error nor data.
        result.value!!
        viewModel.stateLiveData.postState(scope) {
            copy()
        }
    }
}
