package app.viewmodels

import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import app.util.postState

class UpdateQuizInventory(
    private val viewModel: QuizGameViewModel,
    private val quizId: String,
    private val userId: UUID
) {

    /**
     * Posts a state after counting answered questions; both the error and success paths post an
     * unchanged copy.
     */
    fun updateQuizInventory(scope: CoroutineScope) {
        val result = viewModel.quizRepository.countAnsweredQuestions(quizId, userId)
        val error = result.error
        if (error != null) {
            viewModel.stateLiveData.postState(scope) {
                copy()
            }
            return
        }

        // Throws if the repository reports neither error nor data.
        result.data!!
        viewModel.stateLiveData.postState(scope) {
            copy()
        }
    }
}
