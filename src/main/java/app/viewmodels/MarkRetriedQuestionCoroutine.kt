package app.viewmodels

import app.quiz.data.MarkQuestionRetriedAction
import app.obmenia.core.ChallengeData
import java.util.UUID

/**
 * Coroutine worker for [QuizGameViewModel.markQuizHasRetriedQuestion]. Marks the saved progress
 * of the given quiz as having a retried question.
 */
internal class MarkRetriedQuestionCoroutine(
    private val viewModel: QuizGameViewModel,
    private val quizUuid: UUID,
    private val progressState: ChallengeData?,
) {
    /**
     * The progress record is looked up first so the DAO action can update it; quizUuid and
     * progressState together select which record.
     */
    fun run() {
        val repository = viewModel.quizRepository
        val progress = repository.quizProgress(quizUuid, progressState)
        repository.runDaoAction(
            repository.progressDao,
            MarkQuestionRetriedAction(progress, quizUuid, progressState)
        )
    }
}
